/*
 * Wires MyQuestionActivity's list view and click handlers to views found under a root view, and
 * clears them again in unbind. The one-argument constructor uses the activity's decor view as that
 * root. Row clicks forward to onItemClick, and taps on the title view go through a debouncing
 * listener to onClick.
 */
package com.nordania.wnwd.ui.user.mine;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.refresh.RefreshLayoutBaseActivity_ViewBinding;

public class MyQuestionActivity_ViewBinding extends RefreshLayoutBaseActivity_ViewBinding {
	private MyQuestionActivity target;
	private View listViewRef;
	private View classTitleView;

	@UiThread
	public MyQuestionActivity_ViewBinding(MyQuestionActivity activity) {
		this(activity, activity.getWindow().getDecorView());
	}

	@Override
	public void unbind() {
		MyQuestionActivity activity = this.target;
		if (activity == null) {
			// unbind can succeed only once; target is nulled below, so a second call throws.
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;
		activity.listView = null;
		((AdapterView) this.listViewRef).setOnItemClickListener(null);
		this.listViewRef = null;
		this.classTitleView.setOnClickListener(null);
		this.classTitleView = null;
		// The subclass's own bindings are cleared first, then the base class clears its own.
		super.unbind();
	}

	@UiThread
	public MyQuestionActivity_ViewBinding(MyQuestionActivity target, View source) {
		super(target, source);
		this.target = target;
		// findRequiredView throws if the id is absent; the description names the field and method
		// for that error message.
		View view = Utils.findRequiredView(source, R.id.list_view, "field 'listView' and method 'onItemClick'");
		target.listView = Utils.castView(view, R.id.list_view, "field 'listView'", ListView.class);
		this.listViewRef = view;
		((AdapterView) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				target.onItemClick(parent, itemView, position, id);
			}
		});
		View view2 = Utils.findRequiredView(source, R.id.class_title, "method 'onClick'");
		this.classTitleView = view2;
		view2.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
	}
}
