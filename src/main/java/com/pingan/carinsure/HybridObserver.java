/*
 * Receives the hybrid frame's lifecycle callbacks for the application: InsuranceAppcation.onCreate
 * passes a new instance to Console.setHybridFrameObserver. Every callback here has an empty body,
 * so download, install, checksum, update, launch and offline events arrive and nothing changes.
 */
package com.pingan.carinsure;

import android.content.Context;

import com.valvabex.hybridframe.HybridFrameObserver;
import com.valvabex.hybridframe_support.ManifestController;

final class HybridObserver implements HybridFrameObserver {
	/**
	 * Assigned once, in the constructor, with the application that creates this observer.
	 */
	final InsuranceAppcation app;

	HybridObserver(InsuranceAppcation application) {
		app = application;
	}

	/**
	 * The per-app callbacks receive the ManifestController.HybridAppInfo of the app concerned, so
	 * handling added here can tell apps apart.
	 */
	@Override
	public final void appInfoUpdated(ManifestController.HybridAppInfo paramHybridAppInfo) {
	}

	@Override
	public final void appOffline(Context paramContext, ManifestController.HybridAppInfo paramHybridAppInfo) {
	}

	@Override
	public final void compulsivelyUpdate(Context paramContext, ManifestController.HybridAppInfo paramHybridAppInfo) {
	}

	@Override
	public final void download_Completed(ManifestController.HybridAppInfo paramHybridAppInfo) {
	}

	@Override
	public final void download_Failed(ManifestController.HybridAppInfo paramHybridAppInfo) {
	}

	@Override
	public final void download_Started(ManifestController.HybridAppInfo paramHybridAppInfo) {
	}

	@Override
	public final void installAtion_Completed(ManifestController.HybridAppInfo paramHybridAppInfo) {
	}

	/**
	 * Unlike the other install callbacks, the failed and started ones get only a String rather
	 * than a HybridAppInfo.
	 */
	@Override
	public final void installAtion_Failed(String paramString) {
	}

	@Override
	public final void installAtion_Started(String paramString) {
	}

	@Override
	public final void installFiles_Completed(ManifestController.HybridAppInfo paramHybridAppInfo) {
	}

	@Override
	public final void installFiles_Failed(ManifestController.HybridAppInfo paramHybridAppInfo) {
	}

	@Override
	public final void installFiles_Start(ManifestController.HybridAppInfo paramHybridAppInfo) {
	}

	/**
	 * The launch callbacks take no argument at all.
	 */
	@Override
	public final void launch_Completed() {
	}

	@Override
	public final void launch_Failed() {
	}

	@Override
	public final void md5Checking_Completed(ManifestController.HybridAppInfo paramHybridAppInfo) {
	}

	@Override
	public final void md5Checking_Failed(ManifestController.HybridAppInfo paramHybridAppInfo) {
	}

	@Override
	public final void md5Checking_Started(ManifestController.HybridAppInfo paramHybridAppInfo) {
	}

	/**
	 * Like the rest, this override ignores its argument, so no frame update is started from this
	 * class.
	 */
	@Override
	public final void needUpdateHybridFrame(ManifestController.HybridAppInfo paramHybridAppInfo) {
	}

	@Override
	public final void updateAtion_Completed(ManifestController.HybridAppInfo paramHybridAppInfo) {
	}

	@Override
	public final void updateAtion_Failed(ManifestController.HybridAppInfo paramHybridAppInfo) {
	}

	@Override
	public final void updateAtion_Started(ManifestController.HybridAppInfo paramHybridAppInfo) {
	}

	@Override
	public final void updateFiles_Completed(ManifestController.HybridAppInfo paramHybridAppInfo) {
	}

	@Override
	public final void updateFiles_Failed(ManifestController.HybridAppInfo paramHybridAppInfo) {
	}

	@Override
	public final void updateFiles_Start(ManifestController.HybridAppInfo paramHybridAppInfo) {
	}
}
