/*
 * Passes Glide's module hooks through to one JuvoGlideModule instance. Options, component
 * registration and the manifest-parsing choice all come from that module. No module classes are
 * excluded, and each request for a request manager factory returns a new
 * GeneratedRequestManagerFactory.
 */
package com.bumptech.glide;

import android.content.Context;

import com.dorvetec.send.movistar.util.JuvoGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * The registration Glide's annotation processor would generate for JuvoGlideModule, written by
 * hand: Glide finds this class by name, lets JuvoGlideModule register its components, and builds
 * its request managers through GeneratedRequestManagerFactory.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
	/**
	 * Created once per instance, so applyOptions and registerComponents work on the same module
	 * object.
	 */
	private final JuvoGlideModule appGlideModule = new JuvoGlideModule();

	GeneratedAppGlideModuleImpl() {
	}

	@Override
	public void applyOptions(Context context, GlideBuilder builder) {
		appGlideModule.applyOptions(context, builder);
	}

	@Override
	public void registerComponents(Context context, Glide glide, Registry registry) {
		appGlideModule.registerComponents(context, glide, registry);
	}

	@Override
	public boolean isManifestParsingEnabled() {
		return appGlideModule.isManifestParsingEnabled();
	}

	@Override
	public Set<Class<?>> getExcludedModuleClasses() {
		return Collections.emptySet();
	}

	@Override
	GeneratedRequestManagerFactory getRequestManagerFactory() {
		return new GeneratedRequestManagerFactory();
	}
}
