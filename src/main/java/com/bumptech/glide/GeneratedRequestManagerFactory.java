/*
 * Supplies the factory that Glide's RequestManagerRetriever uses, so every request manager it
 * builds is a JuvoRequestManager made from the same glide, lifecycle, tree node and context it was
 * given.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.dorvetec.send.movistar.util.JuvoRequestManager;

/**
 * Hand-written in place of the processor's output: Glide.with hands back a JuvoRequestManager, as
 * GlideProvider expects.
 */
final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {
	@Override
	public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode,
			Context context) {
		return new JuvoRequestManager(glide, lifecycle, treeNode, context);
	}
}
