/*
 * Lists a user's policies in item_tabbed_policy rows and backs two server actions: fetching a
 * policy's detail and opening its PDF. getView binds a PolicyViewHolder for each row, switches the
 * layout for the screen-protection card product, and attaches a PolicyClickListener to the detail
 * button. openOrDownloadPolicy opens a cached PDF, or shows loadingDialog and starts a
 * PdfDownloadTask thread. A message reaching handler closes that dialog and either opens the file
 * or reports failure. loadDetail sends a detail query whose reply goes to PolicyQueryCallBack.
 */
package com.pingan.carinsure.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pingan.carinsure.R;
import com.pingan.carinsure.bean.PolicyBean;
import com.pingan.carinsure.config.ApiUrls;
import com.pingan.carinsure.util.AppHelper;
import com.pingan.carinsure.util.CryptoPrefs;
import com.pingan.carinsure.util.FileUtils;
import com.pingan.carinsure.util.pdf.MuPDFActivity;
import com.pingan.carinsure.view.LoadingDialog;

import java.io.File;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

public final class TabbedPolicyAdapter extends BaseAdapter {

    OnPolicyActionListener detailLoader;

    Context context;

    public TabbedPolicyAdapter(LoadingDialog loadingDialog, Context context, List<PolicyBean> policies, Handler handler) {
        this.context = context;
        this.policies = policies;
        this.callbackHandler = handler;
        this.loadingDialog = loadingDialog;
    }

    /**
     * Shown when a download starts and cancelled by PolicyMessageHandler, so it must be non-null
     * whenever openOrDownloadPolicy takes the download path.
     */
    LoadingDialog loadingDialog;

    // 已缓存的保单PDF直接打开，否则在后台线程中下载
    static void openOrDownloadPolicy(TabbedPolicyAdapter adapter, Context context, String url, String fileName) {
        // The name pdf.pdf never counts as cached and is always fetched again; any other name that
        // FileUtils.pdfExists finds opens directly, with no network needed.
        if (!fileName.equals("pdf.pdf") && FileUtils.pdfExists(fileName)) {
            Uri uri = Uri.parse(FileUtils.pdfDir + fileName);
            Intent intent = new Intent(context, MuPDFActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            context.startActivity(intent);
        } else if (!AppHelper.isNetworkAvailable(context)) {
            Toast.makeText(context, context.getString(R.string.exception_code), Toast.LENGTH_SHORT).show();
        } else {
            AppHelper.prepareDownload(context);
            // The PDF directory is created only when external storage is mounted, but the download
            // thread starts either way.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File dir = new File(FileUtils.pdfDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                new File(dir, fileName);
            }
            // The dialog is shown on the calling thread before the worker starts; it stays up
            // until a message reaches handler.
            adapter.loadingDialog.show();
            new Thread(new PdfDownloadTask(adapter, url, fileName)).start();
        }
    }

    /**
     * Requests a policy's detail asynchronously with a FinalHttp GET to ApiUrls.shopDispatchUrl.
     * The request carries the stored user ticket from CryptoPrefs (with "" passed as the default),
     * commodityNo set to policyNo, and type=detail. PolicyQueryCallBack receives the reply along
     * with this adapter and the context.
     */
    public final void loadDetail(Context context, String policyNo) {
        if (AppHelper.isNetworkAvailable(context)) {
            FinalHttp finalHttp = new FinalHttp();
            AjaxParams params = new AjaxParams();
            params.put("pa18_user_ticket", CryptoPrefs.getDecrypted(context, "pa18_user_ticket",""));
            params.put("commodityNo", policyNo);
            params.put("type", "detail");
            finalHttp.get(ApiUrls.shopDispatchUrl, params, new PolicyQueryCallBack(this, context));
            
        } else {
            Toast.makeText(context, "无网络连接", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Built during construction with the no-argument Handler constructor, so it binds to the
     * Looper of the thread that constructs the adapter.
     */
    Handler handler = new PolicyMessageHandler(this);

    private Handler callbackHandler;

    List<PolicyBean> policies;

    public final int getCount() {
        return policies.size();
    }

    public final Object getItem(int index) {
        return policies.get(index);
    }

    public final long getItemId(int position) {
        return (long) position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {

        PolicyViewHolder holder;

        if (convertView == null) {
            
            holder = new PolicyViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tabbed_policy, null);
            // Holder fields do not match their ids by name. orderStatus is the startTime view and
            // shows the begin time, insurants is the endTime view and shows the end time,
            // startTime is the insurant view, and endTime is the bbxr view that is toggled with
            // the buy buttons.
            holder.insuranceType = (TextView) convertView.findViewById(R.id.InsureType);
            holder.dealType = (TextView) convertView.findViewById(R.id.order_status);
            holder.orderStatus = (TextView) convertView.findViewById(R.id.startTime);
            
            holder.insurants = (TextView) convertView.findViewById(R.id.endTime);
            holder.actualPay = (TextView) convertView.findViewById(R.id.actualPay);
            holder.startTime = (TextView) convertView.findViewById(R.id.insurant);
            holder.detailButton = (Button) convertView.findViewById(R.id.btnDetail);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.insurant_layout);
            holder.buyAgainButton = (TextView) convertView.findViewById(R.id.qbsj);
            holder.continueBuyButton = (TextView) convertView.findViewById(R.id.zbsj);
            holder.endTime = (TextView) convertView.findViewById(R.id.bbxr);
            // A new row gets the same reset as a recycled one when the product is not the
            // screen-protection card, keeping both branches in step.
            if (!policies.get(position).productName.equals("示例手机碎屏保障卡")) {
                holder.orderStatus.setVisibility(View.VISIBLE);
                holder.insurants.setVisibility(View.VISIBLE);
                holder.buyAgainButton.setVisibility(View.VISIBLE);
                holder.continueBuyButton.setVisibility(View.VISIBLE);
                holder.endTime.setVisibility(View.VISIBLE);
                holder.detailButton.setText("查看保单");
            }
            convertView.setTag(holder);

        } else {

            holder = (PolicyViewHolder) convertView.getTag();

            // A reused row may still carry the card state set further down, so for any other
            // product the hidden views go back to VISIBLE and the button text back to 查看保单 (view
            // policy).
            if (!policies.get(position).productName.equals("示例手机碎屏保障卡")) {
                holder.orderStatus.setVisibility(View.VISIBLE);
                holder.insurants.setVisibility(View.VISIBLE);
                holder.buyAgainButton.setVisibility(View.VISIBLE);
                holder.continueBuyButton.setVisibility(View.VISIBLE);
                holder.endTime.setVisibility(View.VISIBLE);
                holder.detailButton.setText("查看保单");
            }

        }

        PolicyBean bean = policies.get(position);

        Log.d("PolicyNewAdpater", "position= " + position + " bean==null " + (bean == null) + bean.getId() + " holder==null " + (holder == null) + bean.getProductName().toString());

        holder.insuranceType.setText(bean.getProductName());
        //投保人不为空时才显示布局
        if(bean.getInsurant().equals("") || bean.getInsurant().equals("null")){
            holder.layout.setVisibility(View.GONE);
        }else {
            holder.layout.setVisibility(View.VISIBLE);
        }
        
        holder.startTime.setText(bean.getInsurant());
        holder.dealType.setText(bean.getOrderStatusText());
        holder.orderStatus.setText(bean.getInsuranceBeginTime()+" 00:00");
        holder.insurants.setText(bean.getInsuranceEndTime()+" 24:00");
        holder.actualPay.setText("￥" + bean.getPolicyTotal());
        holder.dealType.setVisibility(View.VISIBLE);

        // For the card product the dates, bbxr and both buy views become INVISIBLE, so they keep
        // their space and the row height stays the same, and the button reads 查看详情 (view details).
        if (policies.get(position).productName.equals("示例手机碎屏保障卡")) {
            holder.orderStatus.setVisibility(View.INVISIBLE);
            holder.insurants.setVisibility(View.INVISIBLE);
            holder.buyAgainButton.setVisibility(View.INVISIBLE);
            holder.continueBuyButton.setVisibility(View.INVISIBLE);
            holder.endTime.setVisibility(View.INVISIBLE);
            holder.detailButton.setText("查看详情");
        }

        // Same colour rule as the car list: a non-numeric status throws, 1 and 3 are orange, 2 is
        // the main text colour, and other values keep the reused row's colour.
        switch (Integer.valueOf(bean.getOrderStatus())) {
            case 1:
                holder.insuranceType.setTextColor(context.getResources().getColor(R.color.order_title_text_orange));
                holder.dealType.setTextColor(context.getResources().getColor(R.color.order_title_text_orange));

                break;
            case 2:
                holder.insuranceType.setTextColor(context.getResources().getColor(R.color.main_text_color));
                holder.dealType.setTextColor(context.getResources().getColor(R.color.main_text_color));

                break;
            case 3:
                holder.insuranceType.setTextColor(context.getResources().getColor(R.color.order_title_text_orange));
                holder.dealType.setTextColor(context.getResources().getColor(R.color.order_title_text_orange));

                break;
        }
        
        // A fresh PolicyClickListener carrying the bound position and bean replaces the previous
        // one every time the row is rebound.
        holder.detailButton.setOnClickListener(
                new PolicyClickListener(this, position, bean));
        
        return convertView;

    }

}
