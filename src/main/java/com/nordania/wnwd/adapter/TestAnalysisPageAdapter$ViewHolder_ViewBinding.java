/*
 * Wires an analysis-page ViewHolder to its views and releases them again. The constructor looks up
 * each of the eleven fields by id in source and casts it to the declared widget type.
 * Utils.findRequiredViewAsType throws, quoting the field description, when an id is absent or the
 * view has another type, so the layout has to contain all eleven views. unbind clears target
 * first, so a second call throws, and then nulls every field so the holder no longer keeps any
 * view.
 */
package com.nordania.wnwd.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;

public class TestAnalysisPageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TestAnalysisPageAdapter.ViewHolder target;

  @UiThread
  public TestAnalysisPageAdapter$ViewHolder_ViewBinding(TestAnalysisPageAdapter.ViewHolder target, View source) {
    // target is kept only so that unbind can reach the holder later.
    this.target = target;

    target.tvTestTitle = Utils.findRequiredViewAsType(source, R.id.tv_test_title, "field 'tvTestTitle'", TextView.class);
    target.tvTestProgress = Utils.findRequiredViewAsType(source, R.id.tv_test_progress, "field 'tvTestProgress'", TextView.class);
    target.tvTestCount = Utils.findRequiredViewAsType(source, R.id.tv_test_count, "field 'tvTestCount'", TextView.class);
    target.lvTestItemOptions = Utils.findRequiredViewAsType(source, R.id.lv_test_item_options, "field 'lvTestItemOptions'", ListView.class);
    target.llAnalysisButtons = Utils.findRequiredViewAsType(source, R.id.ll_analysis_buttons, "field 'llAnalysisButtons'", LinearLayout.class);
    target.btnAudioAnalysis = Utils.findRequiredViewAsType(source, R.id.btn_audio_analysis, "field 'btnAudioAnalysis'", Button.class);
    target.btnVideoAnalysis = Utils.findRequiredViewAsType(source, R.id.btn_video_analysis, "field 'btnVideoAnalysis'", Button.class);
    // The field webBig is bound to the id wv_test_content_big, so the description string names the
    // field, not the id.
    target.webBig = Utils.findRequiredViewAsType(source, R.id.wv_test_content_big, "field 'webBig'", WebView.class);
    target.drag = Utils.findRequiredViewAsType(source, R.id.drag, "field 'drag'", FrameLayout.class);
    target.dragContent = Utils.findRequiredViewAsType(source, R.id.dragContent, "field 'dragContent'", LinearLayout.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestAnalysisPageAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTestTitle = null;
    target.tvTestProgress = null;
    target.tvTestCount = null;
    target.lvTestItemOptions = null;
    target.llAnalysisButtons = null;
    target.btnAudioAnalysis = null;
    target.btnVideoAnalysis = null;
    target.webBig = null;
    target.drag = null;
    target.dragContent = null;
    target.root = null;
  }
}
