/*
 * Shows a class's teacher name, id and image, and shows or hides the leave-class and change-name
 * controls by member type. The host sets bkClass and memberInfo before onActivityCreated, which
 * draws only when bkClass is set. Taps are passed to the hosting ClassContentActivity. The static
 * pending-name pair lets other code hand over a new name, which onResume shows once and then
 * clears.
 */
package com.nordania.wnwd.ui.courseclass.fragment;

import com.bumptech.glide.Glide;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseFragmenV4;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.model.BkClass;
import com.nordania.wnwd.model.MemberInfo;
import com.nordania.wnwd.ui.courseclass.ClassContentActivity;

public class DetialFragment extends BaseFragmenV4 {
    /**
     * Static, so it is shared by every instance. Set the name first and then the flag, because
     * onResume reads the flag and then takes the name.
     */
    public static String pendingUserName = null;
    public static boolean hasPendingUserName = false;
    @BindView(R.id.remove_class_in)
    TextView remomeClass;
    @BindView(R.id.class_change_user_name)
    TextView userName;
    @BindView(R.id.active_img)
    ImageView activeImg;
    @BindView(R.id.class_teacher_name)
    TextView teacherName;
    @BindView(R.id.class_id)
    TextView classId;
    @BindView(R.id.change_name)
    LinearLayout changeNameLayout;
    @BindView(R.id.line)
    TextView lineTv;
    private BkClass bkClass;
    private MemberInfo memberInfo;


    public void setMemberInfo(MemberInfo memberInfo) {
        this.memberInfo = memberInfo;
    }

    public void showClassInfo() {
        // getTeacherName must return non-null here, or toString throws.
        teacherName.setText(bkClass.getTeacherName().toString());
        // Concatenating with "" turns the numeric id into text.
        classId.setText(bkClass.getId() + "");
        Glide.with(context).load(bkClass.getImg()).into(activeImg);
        // With no memberInfo, the controls keep whatever visibility the layout gives them.
        if (memberInfo != null) {
            // member type 1 cannot leave the class or change the name
            if (memberInfo.getType() == 1) {
                remomeClass.setVisibility(View.GONE);
                lineTv.setVisibility(View.GONE);
                changeNameLayout.setVisibility(View.GONE);
            } else {
                remomeClass.setVisibility(View.VISIBLE);
                lineTv.setVisibility(View.VISIBLE);
                changeNameLayout.setVisibility(View.VISIBLE);
                userName.setText(memberInfo.getUserName());
            }
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (bkClass != null) {
            showClassInfo();
        }

    }

    @OnClick({R.id.remove_class_in, R.id.change_name})
    public void onClick(View view) {
        // The cast runs before the switch, so any tap needs a ClassContentActivity host.
        ClassContentActivity classContentActivity = (ClassContentActivity) context;
        switch (view.getId()) {
            case R.id.remove_class_in:
                classContentActivity.showConfirmDialog("确定要退出该班级吗？");
                break;

            case R.id.change_name:
                // Saves the name currently shown under a per-user key before the edit popup opens.
                PreferenceHelper.putString("user_name"+app.getCurrentUser().getUserId(), userName.getText().toString());
                classContentActivity.showNameEditPopup();
                break;

            default:
                break;
        }

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.frag_detial, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies a pending name at most once, because the flag is reset right after.
        if (DetialFragment.hasPendingUserName) {
            userName.setText(DetialFragment.pendingUserName);
            DetialFragment.hasPendingUserName = false;
        }
    }

    public void setBkClass(BkClass bkClass) {
        this.bkClass = bkClass;
    }
}
