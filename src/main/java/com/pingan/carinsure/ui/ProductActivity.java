/*
 * Shows a list of insurance products and opens the one the user taps. onCreate builds a fixed
 * catalogue of eleven products in insureGroups. It then copies a subset, chosen by the integer
 * "insure_flag" extra, into displayedInsures, which is the same list the InsureAdapter renders,
 * and refreshes the adapter. onItemClick reads the tapped product from displayedInsures by
 * position and records an analytics event. It then stores the product's code and name in static
 * fields of InsuranceLauncher and either opens a car-insurance quote page or hands a product URL
 * to the launcher. The activity registers itself with the application object on create and removes
 * itself on destroy.
 */
package com.pingan.carinsure.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pingan.carinsure.BaseActivity;
import com.pingan.carinsure.InsuranceAppcation;
import com.pingan.carinsure.R;
import com.pingan.carinsure.adapter.InsureAdapter;
import com.pingan.carinsure.bean.ItemInsureBean;
import com.pingan.carinsure.config.ApiUrls;
import com.pingan.carinsure.util.AppHelper;
import com.pingan.carinsure.util.InsuranceCatalog;
import com.pingan.carinsure.util.InsuranceLauncher;
import com.pingan.carinsure.view.SildingFinishLayout;
import com.pingan.carinsure.view.TitleBar;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView listView;
	/**
	 * Catalogue kept in insertion order, where each element is a one-entry map from a key to its
	 * product. The switch in onCreate looks products up by both index and key, so inserting or
	 * reordering entries shifts the indexes, and a mismatched key makes get return null.
	 */
	private ArrayList<HashMap<String, ItemInsureBean>> insureGroups = new ArrayList<HashMap<String, ItemInsureBean>>();
	/**
	 * Backing list shared with the adapter. It changes only through clear and add in onCreate,
	 * each time followed by notifyDataSetChanged, and onItemClick indexes into it by list
	 * position, so both see the same rows.
	 */
	private ArrayList<ItemInsureBean> displayedInsures = new ArrayList<ItemInsureBean>();
	/**
	 * Same object as the inherited titleBar; it is used only to set the title inside the switch.
	 */
	private TitleBar titleBar2;
	
	private InsureAdapter adapter;
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Called after super so this pair replaces the default transition: the revealed screen
		// gets no enter animation, and this one slides out to the right.
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Paired with removeActivity in onDestroy.
		InsuranceAppcation.getInstance().addActivity(this);
		
		// Must run before the findViewById calls below, because the list and the slide layout come
		// from this layout.
		inflateContent(R.layout.activity_product);
		
		titleBar2 = titleBar;
		
		titleBar.leftBackListener(
				new ProductCloseListener(ProductActivity.this));
		
		
		//产品项：交通意外险
		HashMap<String,ItemInsureBean> jqxItem = new HashMap<String,ItemInsureBean>();
		// Every product sets the same six fields. insureMoney is kept as a display string, and
		// insureCode is what onItemClick uses to decide how the product is opened.
		ItemInsureBean jqxItemBean = new ItemInsureBean();
		jqxItemBean.insureName = "交通意外险";
		jqxItemBean.insureInfo = "适合日常出行、差旅人士\n" +
				"海陆空全面保障\n" +
				"航空意外保障高达500万";
		jqxItemBean.insureMoney = "25";
		jqxItemBean.resIcon = R.drawable.traffic;
		jqxItemBean.insureCode = "MPAY006";
		
		// The switch passes this key to get, and this product sits at index 0.
		jqxItem.put("traffic", jqxItemBean);
		insureGroups.add(jqxItem);
		
		//产品项：驾驶人意外伤害险
		HashMap<String,ItemInsureBean> sycxItem = new HashMap<String,ItemInsureBean>();
		ItemInsureBean sycxItemBean = new ItemInsureBean();
		sycxItemBean.insureName = "驾驶人意外伤害险";
		sycxItemBean.insureInfo = "适合驾驶人\n" +
				"驾车出行安全放心\n" +
				"意外伤害保障高达50万、医疗10万";
		sycxItemBean.insureMoney = "85";
		sycxItemBean.resIcon = R.drawable.safe;
		sycxItemBean.insureCode = "M00107";
		sycxItem.put("safe", sycxItemBean);
		insureGroups.add(sycxItem);
		
		
		//产品项：全车无忧险
		HashMap<String,ItemInsureBean> sycxdetailItem = new HashMap<String,ItemInsureBean>();
		ItemInsureBean sycxdetailItemBean = new ItemInsureBean();
		sycxdetailItemBean.insureName = "全车无忧险";
		sycxdetailItemBean.insureInfo = "适合车主及家人\n" +
				"提供住院津贴及紧急医疗救援\n" +
				"意外伤害保障高达50万、医疗10万";
		sycxdetailItemBean.insureMoney = "120";
		sycxdetailItemBean.resIcon = R.drawable.worry_free;
		sycxdetailItemBean.insureCode = "MPAY118";
		sycxdetailItem.put("worry_free", sycxdetailItemBean);
		insureGroups.add(sycxdetailItem);
		
		//产品项：航空延误险
		HashMap<String,ItemInsureBean> hyxItem = new HashMap<String,ItemInsureBean>();
		ItemInsureBean hyxItemBean = new ItemInsureBean();
		hyxItemBean.insureName = "航空延误险";
		hyxItemBean.insureInfo = "适合飞机出行人士\n" +
				"航空延误我买单";
		hyxItemBean.insureMoney = "19";
		hyxItemBean.resIcon = R.drawable.air_delay;
		hyxItemBean.insureCode = "M53015";
		hyxItem.put("air_delay", hyxItemBean);
		insureGroups.add(hyxItem);
		
		
		
		//产品项：航空意外险
		HashMap<String,ItemInsureBean> hkyHyxItem = new HashMap<String,ItemInsureBean>();
		ItemInsureBean hkyHyxItemBean = new ItemInsureBean();
		hkyHyxItemBean.insureName = "航空意外险";
		hkyHyxItemBean.insureInfo = "适合飞机出行人士\n" +
				"乘坐飞机安全放心\n" +
				"航空意外保障高达500万";
		hkyHyxItemBean.insureMoney = "1";
		hkyHyxItemBean.resIcon = R.drawable.accident;
		hkyHyxItemBean.insureCode = "M53056";
		hkyHyxItem.put("aviation_accident", hkyHyxItemBean);
		insureGroups.add(hkyHyxItem);
		
		
		
		
		
		//产品项：国内自驾游险
		HashMap<String,ItemInsureBean> gnzjyItem = new HashMap<String,ItemInsureBean>();
		ItemInsureBean gnzjyItemBean = new ItemInsureBean();
		gnzjyItemBean.insureName = "国内自驾游险";
		gnzjyItemBean.insureInfo = "适合自驾旅游人士\n" +
				"24小时道路救援\n" +
				"旅行意外伤害保障高达10万";
		gnzjyItemBean.insureMoney = "12";
		gnzjyItemBean.resIcon = R.drawable.self_driving;
		gnzjyItemBean.insureCode = "MPAY008";
		gnzjyItem.put("self_driving", gnzjyItemBean);
		insureGroups.add(gnzjyItem);
		
		//产品项：国内自助游险
		HashMap<String,ItemInsureBean> gnzyzyItem = new HashMap<String,ItemInsureBean>();
		ItemInsureBean gnzyzyItemBean = new ItemInsureBean();
		gnzyzyItemBean.insureName = "国内自助游险";
		gnzyzyItemBean.insureInfo = "适合热爱旅游人士\n" +
				"住宿意外伤害保障高达20万\n" +
				"旅行意外伤害保障高达20万";
		gnzyzyItemBean.insureMoney = "3";
		gnzyzyItemBean.resIcon = R.drawable.domestic_travel;
		gnzyzyItemBean.insureCode = "MPAY007";
		gnzyzyItem.put("domestic_travel", gnzyzyItemBean);
		insureGroups.add(gnzyzyItem);
		
		
		
		
		//个人帐户资金损失险
		HashMap<String,ItemInsureBean> zyzjxItem = new HashMap<String,ItemInsureBean>();
		ItemInsureBean zyzjxItemBean = new ItemInsureBean();
		zyzjxItemBean.insureName = "个人帐户资金损失险";
		zyzjxItemBean.insureInfo = "银行卡、网银、第三方、理财均可保\n" +
				"国内外特色援助服务\n" +
				"资金损失保障高达100万";
		zyzjxItemBean.insureMoney = "38";
		zyzjxItemBean.resIcon = R.drawable.professional_funds;
		zyzjxItemBean.insureCode = "MA81";
		zyzjxItem.put("professional_funds", zyzjxItemBean);
		insureGroups.add(zyzjxItem);
		
		//车险
		HashMap<String,ItemInsureBean> hwlyItem = new HashMap<String,ItemInsureBean>();
		ItemInsureBean hwlyItemBean = new ItemInsureBean();
		hwlyItemBean.insureName = "车险";
		hwlyItemBean.insureInfo = "康达车险,您放心选\n" +
				"环游世界全程无忧\n" +
				"24小时紧急医疗救援";
		hwlyItemBean.insureMoney = "6880";
		hwlyItemBean.resIcon = R.drawable.overseas_travel;
		// onItemClick special-cases this code and opens the quote page instead of a product URL.
		hwlyItemBean.insureCode = "00000";
		hwlyItem.put("overseas_travel", hwlyItemBean);
		insureGroups.add(hwlyItem);
		
		//家庭财产保障
		HashMap<String,ItemInsureBean> home_safetyItem = new HashMap<String,ItemInsureBean>();
		ItemInsureBean home_safetyBean = new ItemInsureBean();
		home_safetyBean.insureName = "家庭财产保障";
		home_safetyBean.insureInfo = "家庭安全卫士\n" +
				"房屋主体及室内财产全面保护\n" +
				"房屋损失保障高达200万";
		home_safetyBean.insureMoney = "176";
		home_safetyBean.resIcon = R.drawable.mna12;
		home_safetyBean.insureCode = "MNA12";
		// The key differs from the drawable name, so any lookup of this product must use "man12".
		home_safetyItem.put("man12", home_safetyBean);
		insureGroups.add(home_safetyItem);
		
		//综合意外保险
		HashMap<String,ItemInsureBean> mpay112Item = new HashMap<String,ItemInsureBean>();
		ItemInsureBean mpay112ItemBean = new ItemInsureBean();
		mpay112ItemBean.insureName = "综合意外保障";
		mpay112ItemBean.insureInfo = "全面满足工作保障需求\n" +
				"误工津贴、紧急医疗救援服务\n" +
				"意外伤害保障高达20万";
		mpay112ItemBean.insureMoney = "7";
		mpay112ItemBean.resIcon = R.drawable.mpay112;
		mpay112ItemBean.insureCode = "MPAY112";
		mpay112Item.put("mpay112", mpay112ItemBean);
		insureGroups.add(mpay112Item);
		
		
		listView = (ListView)findViewById(R.id.lvProduct);
		listView.setOnItemClickListener(this);
		
		// The adapter is given the displayedInsures list itself, still empty at this point, so
		// items added later appear once notifyDataSetChanged is called.
		adapter = new InsureAdapter(ProductActivity.this, this.displayedInsures);
		
		listView.setAdapter(adapter);
		
		Bundle bundle = getIntent().getExtras();
		// With no extras the flag is 0, and getInt also returns 0 when the key is absent. Zero
		// matches no case, so the default branch leaves the list empty and the title unchanged.
		int insure_flag = bundle != null ? bundle.getInt("insure_flag") : 0;
		// 按入口传来的标志挑选要展示的产品
		switch (insure_flag) {
		// Each case sets the title, clears the list, adds products by index and key, and refreshes
		// the adapter. For example, flag 100 adds the self-drive product (index 5) and then the
		// air-delay product (index 3), and they appear on screen in that order.
		case 100:
			titleBar2.setTitle(getString(R.string.insure_made));
			
			displayedInsures.clear();
			
			ItemInsureBean mListSycxItem = insureGroups.get(5).get("self_driving");
			displayedInsures.add(mListSycxItem);
			
			ItemInsureBean hyxItemBean4 = insureGroups.get(3).get("air_delay");
			displayedInsures.add(hyxItemBean4);
			
			adapter.notifyDataSetChanged();
			
			break;
			
		case 101:
			titleBar2.setTitle(getString(R.string.insure_made));
			
			displayedInsures.clear();
			
			ItemInsureBean mListGnzjyItem = insureGroups.get(5).get("self_driving");
			displayedInsures.add(mListGnzjyItem);
			
			adapter.notifyDataSetChanged();
			
			break;
			
		case 110:
			titleBar2.setTitle(getString(R.string.insure_made));
			
			displayedInsures.clear();
			
			ItemInsureBean mListGnzyzyItem = insureGroups.get(6).get("domestic_travel");
			displayedInsures.add(mListGnzyzyItem);
			
			ItemInsureBean hyxItemBean3 = insureGroups.get(3).get("air_delay");
			displayedInsures.add(hyxItemBean3);
			
			adapter.notifyDataSetChanged();
			
			break;
			
		case 111:
			titleBar2.setTitle(getString(R.string.insure_made));
			
			displayedInsures.clear();
			
			ItemInsureBean gnzyzyItem3 = insureGroups.get(6).get("domestic_travel");
			displayedInsures.add(gnzyzyItem3);
			
			adapter.notifyDataSetChanged();
			
			break;
		// Flags 300 and 301 share one branch that shows three products in the order traffic (0),
		// worry_free (2), then safe (1), which is not catalogue order.
		case 300:
		case 301:
			titleBar2.setTitle(getString(R.string.insure_made));
			
			displayedInsures.clear();
			
			ItemInsureBean jqxItemBean2 = insureGroups.get(0).get("traffic");
			displayedInsures.add(jqxItemBean2);
			
			ItemInsureBean sycxdetailItemBean2 = insureGroups.get(2).get("worry_free");
			displayedInsures.add(sycxdetailItemBean2);
			
			ItemInsureBean sycxItemBean2 = insureGroups.get(1).get("safe");
			displayedInsures.add(sycxItemBean2);
			
			adapter.notifyDataSetChanged();
			
			break;
			
		case 310:
		case 311:
		case 320:
		case 321:
			titleBar2.setTitle(getString(R.string.insure_made));
			
			displayedInsures.clear();
			
			ItemInsureBean jqxItemBean4 = insureGroups.get(0).get("traffic");
			displayedInsures.add(jqxItemBean4);
			
			adapter.notifyDataSetChanged();
			
			break;
			
		case 330:
		case 331:
			titleBar2.setTitle(getString(R.string.insure_made));
			
			displayedInsures.clear();
			
			ItemInsureBean jqxItemBean3 = insureGroups.get(0).get("traffic");
			displayedInsures.add(jqxItemBean3);
			
			ItemInsureBean safeItem = insureGroups.get(4).get("aviation_accident");
			displayedInsures.add(safeItem);
			
			adapter.notifyDataSetChanged();
			
			break;
			
		case 400:
		case 401:
		case 410:
		case 411:
			titleBar2.setTitle(getString(R.string.insure_made));
			
			displayedInsures.clear();
			
			ItemInsureBean zyzjxItemBean2 = insureGroups.get(7).get("professional_funds");
			displayedInsures.add(zyzjxItemBean2);
			
			adapter.notifyDataSetChanged();
			
			break;
		// The 2000-series flags split on their last digit. Values ending in 0 show only the
		// aviation-accident product (index 4), and the matching values ending in 1 in the next
		// group show only the account-funds product (index 7).
		case 2000:
		case 2010:
		case 2100:
		case 2110:
		case 2200:
		case 2210:
		case 2300:
		case 2310:
			titleBar2.setTitle(getString(R.string.insure_made));
			
			displayedInsures.clear();
			
			ItemInsureBean aviation_accident = insureGroups.get(4).get("aviation_accident");
			displayedInsures.add(aviation_accident);
			
			adapter.notifyDataSetChanged();
			
			break;
		case 2001:
		case 2011:
		case 2101:
		case 2111:
		case 2201:
		case 2211:
		case 2301:
		case 2311:
			titleBar2.setTitle(getString(R.string.insure_made));
			
			displayedInsures.clear();
			
			ItemInsureBean professional_funds = insureGroups.get(7).get("professional_funds");
			displayedInsures.add(professional_funds);
			
			adapter.notifyDataSetChanged();
			
			break;
		default:
			break;
		}
		
		SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.slide_parent_layout);
		// Gives the slide layout the list as its touch view, along with a ProductFinishListener
		// built with this activity, which is notified when a slide finishes.
		mSildingFinishLayout.setTouchView(listView);
		mSildingFinishLayout.setOnSildingFinishListener(new ProductFinishListener(this));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the addActivity call made in onCreate.
		InsuranceAppcation.getInstance().removeActivity(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// position indexes displayedInsures directly, which holds because the adapter renders that
		// same list. The event id comes from InsuranceCatalog.classifyInsurance applied to the
		// product name, and the name itself is passed as the label.
		TCAgent.onEvent(this, InsuranceCatalog.classifyInsurance(displayedInsures.get(position).insureName), displayedInsures.get(position).insureName);
		
		// The static fields are set before the launcher is created and are read back by the
		// branches below, so they always hold the most recently tapped product.
		InsuranceLauncher.productCode = displayedInsures.get(position).insureCode;
		InsuranceLauncher.productName = displayedInsures.get(position).insureName;
		InsuranceLauncher insuranceLauncher = new InsuranceLauncher(ProductActivity.this);
		
		// MPAY118 opens through the launcher and returns early, before the car-insurance check
		// runs.
		if(InsuranceLauncher.productCode.equals("MPAY118")) {
			insuranceLauncher.openInsuranceWithName(
					InsuranceLauncher.buildInsuranceUrl(this, InsuranceLauncher.productCode), InsuranceLauncher.productName);
			return;
		}
		
		// 车险打开报价页面
		if(InsuranceLauncher.productCode.equals("00000")) {
			// The channel id is appended directly after the base URL with no separator, followed
			// by "&noheader=1". For a base B and channel id C, the result is "BC&noheader=1".
			String insureOfferCustomerUrl = new StringBuffer().append(ApiUrls.insureOfferCustomerUrl)
					.append(AppHelper.getChannelId(this)).append("&").append("noheader=1").toString();
			Intent customerOfferIntent = new Intent();
			Bundle bundle = new Bundle();
			// CarInsuranceActivity receives the quote URL under the "url" key.
			bundle.putString("url", insureOfferCustomerUrl);
			customerOfferIntent.putExtras(bundle);
			customerOfferIntent.setClass(this, CarInsuranceActivity.class);
			startActivity(customerOfferIntent);
		} else {
			// Every other code opens the URL built from its product code, titled with the product
			// name.
			insuranceLauncher.openInsuranceWithName(
					InsuranceLauncher.buildInsuranceUrl(this, InsuranceLauncher.productCode), InsuranceLauncher.productName);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with TCAgent.onResume in onResume.
		TCAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}
}
