/*
 * Inflates the annotation layout into this frame layout and gives typed access to two of its
 * children, the content area and the sliding Panel, looking each one up by id on every call.
 */
package com.dorraria.ant;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorraria.ant.panel.Panel;
import com.dorraria.base.ui.ConfContentFramelayout;
import com.tb.resource.ResourceIds;

/**
 * 批注布局容器
 */
public class AnnotateContainer extends ConfContentFramelayout {

	public AnnotateContainer(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(ResourceIds.Layout.ant_container, this);
	}

	public ViewGroup getAnnotateContent() {
		return (ViewGroup) findViewById(ResourceIds.Id.annotate_content);
	}

	public Panel getAnnotatePannel() {
		return (Panel) findViewById(ResourceIds.Id.annotate_panel);
	}
}
