/*
 * Connects the profile activity to its layout: each required view is found by id and stored in the
 * matching field, with an error text naming the field if the view is missing. Clicks on the avatar
 * row, the logout button and the back view go to onViewClicked, and list taps go to onItemClick
 * with the row position. The views that get listeners are kept so that unbind can detach those
 * listeners and clear the fields, and that may happen only once.
 */
package com.nordania.wnwd.ui.user.profile;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseActivity_ViewBinding;
import com.nordania.wnwd.widget.CircleImageView;
import com.nordania.wnwd.widget.maxheightviews.MaxHeightListView;

public class MyProfileShowAndEditActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Cleared in unbind; null afterwards means the bindings are already gone.
   */
  private MyProfileShowAndEditActivity target;

  /**
   * View references held only so unbind can remove their listeners.
   */
  private View view2131296832;

  private View view2131296355;

  private View view2131296875;

  private View view2131297448;

  @UiThread
  public MyProfileShowAndEditActivity_ViewBinding(MyProfileShowAndEditActivity target) {
    // Uses the window's decor view as root, so ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyProfileShowAndEditActivity_ViewBinding(final MyProfileShowAndEditActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    target.svMyProfile = Utils.findRequiredViewAsType(source, R.id.sv_my_profile, "field 'svMyProfile'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.ll_my_avatar, "field 'llMyAvatar' and method 'onViewClicked'");
    target.llMyAvatar = Utils.castView(view, R.id.ll_my_avatar, "field 'llMyAvatar'", LinearLayout.class);
    view2131296832 = view;
    // Butter Knife's debouncing listener drops a click that arrives while an earlier click from
    // any such listener is still pending in the same frame.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_logout, "field 'btnLogout' and method 'onViewClicked'");
    target.btnLogout = Utils.castView(view, R.id.btn_logout, "field 'btnLogout'", Button.class);
    view2131296355 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lv_my_profile, "field 'lvMyProfile' and method 'onItemClick'");
    target.lvMyProfile = Utils.castView(view, R.id.lv_my_profile, "field 'lvMyProfile'", MaxHeightListView.class);
    view2131296875 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p2);
      }
    });
    // The back view has no field; it is looked up only to attach the click listener.
    view = Utils.findRequiredView(source, R.id.user_profile_back, "method 'onViewClicked'");
    view2131297448 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyProfileShowAndEditActivity target = this.target;
    // A second call to unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.svMyProfile = null;
    target.llMyAvatar = null;
    target.btnLogout = null;
    target.lvMyProfile = null;

    view2131296832.setOnClickListener(null);
    view2131296832 = null;
    view2131296355.setOnClickListener(null);
    view2131296355 = null;
    ((AdapterView<?>) view2131296875).setOnItemClickListener(null);
    view2131296875 = null;
    view2131297448.setOnClickListener(null);
    view2131297448 = null;

    // Parent bindings are cleared last.
    super.unbind();
  }
}
