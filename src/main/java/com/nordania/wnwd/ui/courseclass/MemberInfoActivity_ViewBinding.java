/*
 * Connects MemberInfoActivity's layout views to its fields and sends clicks on five views to its
 * onClick through debouncing listeners. unbind undoes both, so the activity's view references and
 * listeners are released together.
 */
package com.nordania.wnwd.ui.courseclass;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseActivity_ViewBinding;

public class MemberInfoActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Stays non-null while bound. unbind clears it so that a second unbind can be detected.
   */
  private MemberInfoActivity target;

  /**
   * This and the next four views keep their click listeners so unbind can remove them.
   */
  private View deleteTeacherView;

  private View settingHelpView;

  private View changeNameView;

  private View backLayoutView;

  private View deleteMemberHelpView;

  @UiThread
  public MemberInfoActivity_ViewBinding(MemberInfoActivity target) {
    // Uses the window's decor view as the search root, so lookups cover the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemberInfoActivity_ViewBinding(final MemberInfoActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description if the id is missing or the view is
    // of another type.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.class_title, "field 'titleTv'", TextView.class);
    target.memberPic = Utils.findRequiredViewAsType(source, R.id.member_user_pic, "field 'memberPic'", ImageView.class);
    target.helpTv = Utils.findRequiredViewAsType(source, R.id.help_teacher, "field 'helpTv'", TextView.class);
    target.codeTv = Utils.findRequiredViewAsType(source, R.id.member_code, "field 'codeTv'", TextView.class);
    target.numTv = Utils.findRequiredViewAsType(source, R.id.member_num, "field 'numTv'", TextView.class);
    target.helpLayout = Utils.findRequiredViewAsType(source, R.id.help_power, "field 'helpLayout'", LinearLayout.class);
    target.teacherLayout = Utils.findRequiredViewAsType(source, R.id.teacher_power, "field 'teacherLayout'", LinearLayout.class);
    // One lookup serves both the field and the click handler. The view is cast afterwards for the
    // field.
    view = Utils.findRequiredView(source, R.id.delete_teacher, "field 'deTeacher' and method 'onClick'");
    target.deTeacher = Utils.castView(view, R.id.delete_teacher, "field 'deTeacher'", LinearLayout.class);
    deleteTeacherView = view;
    // The debouncing listener filters quick repeat taps, which helps keep one tap from sending a
    // request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_help, "field 'settingHelp' and method 'onClick'");
    target.settingHelp = Utils.castView(view, R.id.setting_help, "field 'settingHelp'", LinearLayout.class);
    settingHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.settingHelpTv = Utils.findRequiredViewAsType(source, R.id.setting_help_tv, "field 'settingHelpTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.change_name, "field 'changeNameLayout' and method 'onClick'");
    target.changeNameLayout = Utils.castView(view, R.id.change_name, "field 'changeNameLayout'", LinearLayout.class);
    changeNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.memberName = Utils.findRequiredViewAsType(source, R.id.member_name, "field 'memberName'", TextView.class);
    // The back layout and delete_member_help are only listened to and have no field in the
    // activity.
    view = Utils.findRequiredView(source, R.id.class_back_layout, "method 'onClick'");
    backLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_member_help, "method 'onClick'");
    deleteMemberHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MemberInfoActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.memberPic = null;
    target.helpTv = null;
    target.codeTv = null;
    target.numTv = null;
    target.helpLayout = null;
    target.teacherLayout = null;
    target.deTeacher = null;
    target.settingHelp = null;
    target.settingHelpTv = null;
    target.changeNameLayout = null;
    target.memberName = null;

    // Removing the listeners stops the views from keeping the activity reachable through target.
    deleteTeacherView.setOnClickListener(null);
    deleteTeacherView = null;
    settingHelpView.setOnClickListener(null);
    settingHelpView = null;
    changeNameView.setOnClickListener(null);
    changeNameView = null;
    backLayoutView.setOnClickListener(null);
    backLayoutView = null;
    deleteMemberHelpView.setOnClickListener(null);
    deleteMemberHelpView = null;

    // The base class releases its own bindings after this class has cleared its own.
    super.unbind();
  }
}
