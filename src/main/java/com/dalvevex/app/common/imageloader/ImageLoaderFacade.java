/*
 * Process-wide singleton that forwards every ImageEngine call to a replaceable engine, which
 * starts as GlideImageEngine. Callers such as the banner and picker loaders go through
 * getInstance(), so swapping the engine with setEngine changes image loading everywhere at once.
 */
package com.dalvevex.app.common.imageloader;

import android.view.View;

public class ImageLoaderFacade implements ImageEngine {

	/**
	 * Created eagerly when the class is initialised, so getInstance never returns null.
	 */
	private static final ImageLoaderFacade instance = new ImageLoaderFacade();

	private ImageEngine engine;

	private ImageLoaderFacade() {
		this.engine = new GlideImageEngine();
	}

	public static ImageLoaderFacade getInstance() {
		return instance;
	}

	/**
	 * A null argument is ignored, so the facade always holds a working engine. The field is not
	 * synchronised, so swap engines before loads start.
	 */
	public void setEngine(ImageEngine engine) {
		if (engine != null) {
			this.engine = engine;
		}
	}

	@Override
	public void loadUrl(View view, String url) {
		engine.loadUrl(view, url);
	}

	@Override
	public void loadUrl(View view, String url, ImageOptions options) {
		engine.loadUrl(view, url, options);
	}

	@Override
	public void loadResource(View target, int drawableId) {
		engine.loadResource(target, drawableId);
	}

	@Override
	public void loadResource(View target, int drawableId, ImageOptions options) {
		engine.loadResource(target, drawableId, options);
	}

	@Override
	public void load(View target, Object source) {
		engine.load(target, source);
	}

	@Override
	public void load(View target, Object source, ImageOptions options) {
		engine.load(target, source, options);
	}
}
