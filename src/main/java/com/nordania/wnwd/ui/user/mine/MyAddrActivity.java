/*
 * Lists the current user's addresses and lets the user add, edit or delete them and mark one as
 * the default. When opened for selection, it also lets the user pick one and return it to the
 * caller. Each onResume clears the rows and fetches the list. renderAddrs then inflates one row
 * per address into llHold in list order, so a row's child index equals its position in addresses
 * and in editLayouts, and it records the default row in defaultIndex. Add and edit share one
 * dialog whose inputs saveAddr checks before calling addAddr or updateAddr, and both of those
 * refetch on success. Delete instead removes the entry locally and re-renders, and setting a
 * default only repaints the two rows concerned.
 */
package com.nordania.wnwd.ui.user.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordania.wnwd.R;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.model.result.AddrsResult;
import com.nordania.wnwd.model.result.ResultBase;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.widget.AutoLayoutActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 我的地址
 */
public class MyAddrActivity extends AutoLayoutActivity {
    /**
     * Holds the address rows in the same order as addresses; setDefaultAddr finds rows by child
     * index and relies on that order.
     */
    @BindView(R.id.llHold)
    LinearLayout llHold;
    /**
     * renderAddrs shows this button when there is at least one address and shows btnCenterAdd when
     * there are none.
     */
    @BindView(R.id.btnAdd)
    Button btnAdd;
    @BindView(R.id.btn_center_add)
    Button btnCenterAdd;

    @BindView(R.id.addr_manager)
    TextView managerTv;

    /**
     * saveAddr copies these four values from the dialog just before it calls addAddr or
     * updateAddr, and those two methods read them, so they must only run after saveAddr.
     */
    private String receiverName;
    private String receiverPhone;
    private String area;
    private String detail;

    private AlertDialog dialog;
    private RelativeLayout editRow;
    private Context context;
    /**
     * Null until the first successful load; renderAddrs, the row handlers, deleteAddr and
     * setDefaultAddr all index into it.
     */
    private List<AddrsResult.Addr> addresses;
    private LayoutInflater inflater;
    /**
     * One edit row per rendered address, rebuilt on every render, so the manage toggle can show or
     * hide all of them at once.
     */
    private List<RelativeLayout> editLayouts = new ArrayList<>();
    /**
     * Child index of the default row, or -1 when none is known. It is reset whenever the rows are
     * cleared, because renderAddrs only sets it when it meets a default entry, and a stale value
     * would make setDefaultAddr repaint the wrong row.
     */
    private int defaultIndex = -1;
    /**
     * Turned on by the from_flag extra; only in this mode does tapping a row's info return the
     * address.
     */
    private boolean selectMode = false;
    /**
     * Turned on by the from_flag_none_addr extra; it makes setupViews open an empty add dialog
     * straight away.
     */
    private boolean showAddDialogFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addr_edit);
        StatusBarHelper.applyStatusBarStyle(this);
        ButterKnife.bind(this);
        context = this;
        Intent data = getIntent();
        boolean fromFlag = data.getBooleanExtra("from_flag", false);
        if (fromFlag) {
            selectMode = true;
        }
        boolean fromNoneFlag = data.getBooleanExtra("from_flag_none_addr", false);
        if (fromNoneFlag) {
            showAddDialogFlag = true;
        }
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (llHold.getChildCount() > 0) {
            // onResume runs on the first show and again on each return, so the list is refetched
            // every time; clearing the rows first keeps them from being appended a second time.
            llHold.removeAllViews();
        }
        defaultIndex = -1;
        loadAddrs();
    }

    private void setupViews() {
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (showAddDialogFlag) {
            showAddrDialog(-1, null);
        }
    }

    /**
     * Re-renders from the cached addresses without a request; it is used after a local change such
     * as a delete.
     */
    private void resetList() {
        if (llHold.getChildCount() > 0) {
            llHold.removeAllViews();
        }
        defaultIndex = -1;
        renderAddrs();
    }

    private void renderAddrs() {
        int count = addresses.size();
        if (count > 0) {
            btnAdd.setVisibility(View.VISIBLE);
            btnCenterAdd.setVisibility(View.GONE);
        } else {
            btnAdd.setVisibility(View.GONE);
            btnCenterAdd.setVisibility(View.VISIBLE);
        }
        editLayouts.clear();
        for (int i = 0; i < count; i++) {
            AddrsResult.Addr addr = addresses.get(i);
            // Inflated without a parent and added to llHold at the end of the loop, so child order
            // follows the loop index.
            LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.view_int_addr, null);
            TextView tvDefault = (TextView) linearLayout.findViewById(R.id.tv_default_address);
            TextView tvName = (TextView) linearLayout.findViewById(R.id.tvName);
            TextView tvNum = (TextView) linearLayout.findViewById(R.id.tvNum);
            TextView tvDetail = (TextView) linearLayout.findViewById(R.id.addr_detail);
            ImageView ivCheck = (ImageView) linearLayout.findViewById(R.id.vCheck);
            editRow = (RelativeLayout) linearLayout.findViewById(R.id.rl_addess_edit);
            editLayouts.add(editRow);
            LinearLayout llCheck = (LinearLayout) linearLayout.findViewById(R.id.llCheck);
            LinearLayout llDel = (LinearLayout) linearLayout.findViewById(R.id.llDel);
            LinearLayout llEdit = (LinearLayout) linearLayout.findViewById(R.id.llEdit);
            LinearLayout llInfo = (LinearLayout) linearLayout.findViewById(R.id.llInfo);
            // If several entries are marked default, each of them shows the check, and
            // defaultIndex ends on the last one.
            if (addr.defaultAddr) {
                defaultIndex = i;
                ivCheck.setBackgroundResource(R.drawable.check);
                tvDefault.setVisibility(View.VISIBLE);
            }
            tvName.setText(addr.username);
            tvNum.setText(addr.phone);
            // City and detail are joined with no separator between them.
            tvDetail.setText(addr.city + addr.detail);
            // Captured per row for the listeners; it stays a valid index into addresses only until
            // the list changes and is re-rendered.
            final int position = i;
            llCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setDefaultAddr(position);
                }
            });
            llDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDelete(position);
                }
            });
            llEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddrsResult.Addr editAddr = addresses.get(position);
                    showAddrDialog(editAddr.id, editAddr);
                }
            });
            // Tapping the info block or the detail text returns the address, but only in select
            // mode.
            llInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    returnSelectedAddr(position);
                }
            });
            tvDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    returnSelectedAddr(position);
                }
            });
            llHold.addView(linearLayout);
        }
        // Applies the current manage mode to the new edit rows, so a re-render keeps them hidden
        // or shown as they were before.
        updateManageMode();
    }

    private void confirmDelete(final int position) {
        AlertDialog delDialog = new AlertDialog.Builder(context).setMessage("是否删除该条地址？")
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteAddr(position);
                    }
                }).create();
        delDialog.setCanceledOnTouchOutside(true);
        delDialog.show();
    }

    private void deleteAddr(final int position) {
        showDefaultLoading();
        // The position is the one captured when the rows were built, so it points at the tapped
        // entry as long as addresses has not changed since.
        Call<ResultBase> call = ApiClient.getApiService().deleteUserAddress(addresses.get(position).id);
        call.enqueue(new ApiCallback<ResultBase>() {
            @Override
            public void onSuccess(ResultBase result) {
                // Removes the entry by index and re-renders locally instead of refetching the list
                // from the server.
                addresses.remove(position);
                resetList();
            }

            @Override
            public void onFailed(ResultBase result) {
                ToastUtil.showToast(context, result.getMsg());
            }

            @Override
            public void onError(String message) {
                ToastUtil.showToast(context, message);
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });
        // Each request is added to runningCalls right after it is enqueued, in the same way in
        // every request method here.
        runningCalls.add(call);
    }

    private void setDefaultAddr(final int position) {
        showDefaultLoading();
        int addressId = addresses.get(position).id;
        int userId = app.getCurrentUser().getUserId();
        Call<ResultBase> call = ApiClient.getApiService().setAddressDefault(addressId, userId);
        call.enqueue(new ApiCallback<ResultBase>() {
            @Override
            public void onSuccess(ResultBase result) {
                // Repaints in place: the old default row loses its check and label, the tapped row
                // gains them, and defaultIndex moves to it. For example, with defaultIndex 0 and a
                // tap on row 2, child 0 is unchecked and child 2 is checked.
                if (defaultIndex != -1) {
                    LinearLayout oldDefaultLayout = (LinearLayout) llHold.getChildAt(defaultIndex);
                    ImageView ivCheck = (ImageView) oldDefaultLayout.findViewById(R.id.vCheck);
                    ivCheck.setBackgroundResource(R.drawable.nocheck);
                    TextView tvDefault = (TextView) oldDefaultLayout.findViewById(R.id.tv_default_address);
                    tvDefault.setVisibility(View.GONE);
                }
                LinearLayout linearLayout = (LinearLayout) llHold.getChildAt(position);
                ImageView ivCheck = (ImageView) linearLayout.findViewById(R.id.vCheck);
                ivCheck.setBackgroundResource(R.drawable.check);
                TextView tvDefault = (TextView) linearLayout.findViewById(R.id.tv_default_address);
                tvDefault.setVisibility(View.VISIBLE);
                defaultIndex = position;
            }

            @Override
            public void onFailed(ResultBase result) {
                ToastUtil.showToast(context, result.getMsg());
            }

            @Override
            public void onError(String message) {
                ToastUtil.showToast(context, message);
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });
        runningCalls.add(call);
    }

    private void returnSelectedAddr(int position) {
        if (selectMode) {
            AddrsResult.Addr selectedAddr = addresses.get(position);
            Intent intent = new Intent();
            intent.putExtra("id", selectedAddr.id);
            intent.putExtra("city", selectedAddr.city);
            intent.putExtra("detail", selectedAddr.detail);
            intent.putExtra("defaultAddr", selectedAddr.defaultAddr);
            intent.putExtra("username", selectedAddr.username);
            intent.putExtra("phone", selectedAddr.phone);
            intent.putExtra("memo", selectedAddr.memo);
            // Hands back result code 0 with every field of the address as extras, then closes;
            // outside select mode the tap does nothing.
            setResult(0, intent);
            finish();
        }
    }

    // true while the edit rows of the addresses are hidden
    private boolean manageMode = true;

    @OnClick({R.id.btnAdd, R.id.course_detail_back, R.id.addr_manager, R.id.btn_center_add})
    public void onClick(View v) {
        // Both add buttons open the dialog in add mode (id -1), and the manage label flips
        // manageMode and reapplies it to the rows.
        switch (v.getId()) {
            case R.id.btn_center_add:
            case R.id.btnAdd:
                showAddrDialog(-1, null);
                break;
            case R.id.course_detail_back:
                closeActivity();
                break;
            case R.id.addr_manager:
                manageMode = !manageMode;
                updateManageMode();
                break;
            default:
                break;
        }

    }

    private void updateManageMode() {
        if (manageMode) {
            managerTv.setText("管理");
            for (int i = 0; i < editLayouts.size(); i++) {
                RelativeLayout editRow = editLayouts.get(i);
                editRow.setVisibility(View.GONE);
            }
        } else {
            for (int i = 0; i < editLayouts.size(); i++) {
                RelativeLayout editRow = editLayouts.get(i);
                editRow.setVisibility(View.VISIBLE);
            }
            managerTv.setText("完成");
        }
    }

    private void saveAddr(int addrId) {
        receiverName = nameEdit.getText().toString();
        receiverPhone = phoneEdit.getText().toString();
        area = areaEdit.getText().toString();
        detail = detailEdit.getText().toString();
        // The phone check runs first and measures the trimmed text, so an empty phone shows the
        // 11-digit message rather than the empty-field one. The value sent to the server is the
        // text as typed.
        if (receiverPhone.trim().length() != 11) {
            ToastUtil.showToast(context, R.string.phone_must_be_11);
            return;
        }
        if (receiverName.isEmpty() || receiverPhone.isEmpty() || area.isEmpty() || detail.isEmpty()) {
            ToastUtil.showToast(context, getResources().getString(R.string.int_addr_warn));
        } else {
            // An id of -1 means the dialog was opened for a new address; any other id is the
            // address being edited.
            if (addrId == -1) {
                addAddr();
            } else {
                updateAddr(addrId);
            }
            // The dialog closes as soon as the request is sent; if the request fails, only a toast
            // follows.
            if (dialog != null) {
                dialog.cancel();
            }
        }
    }

    /**
     * Does the same as onResume: clears the rows and resets defaultIndex, then fetches. Add and
     * update call it so the list shows the server's copy after the change.
     */
    private void reloadAddrs() {
        if (llHold.getChildCount() > 0) {
            llHold.removeAllViews();
        }
        defaultIndex = -1;
        loadAddrs();
    }

    /**
     * 更新地址
     */
    private void updateAddr(int addrId) {
        showDefaultLoading();
        // Sends the values saveAddr just copied from the dialog, keyed by the id of the edited
        // address.
        Call<ResultBase> call = ApiClient.getApiService().updateUserAddress(addrId, area, detail, receiverName, receiverPhone, "");
        call.enqueue(new ApiCallback<ResultBase>() {
            @Override
            public void onSuccess(ResultBase result) {
                reloadAddrs();
            }

            @Override
            public void onFailed(ResultBase result) {
                ToastUtil.showToast(context, result.getMsg());
            }

            @Override
            public void onError(String message) {
                ToastUtil.showToast(context, message);
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });
        runningCalls.add(call);
    }

    /**
     * 加载地址
     */
    private void loadAddrs() {
        showDefaultLoading();
        Call<AddrsResult> call = ApiClient.getApiService().getUserAddressList(app.getCurrentUser().getUserId());
        call.enqueue(new ApiCallback<AddrsResult>() {
            @Override
            public void onSuccess(AddrsResult result) {
                // Replaces the cached list and renders it; the caller cleared the old rows before
                // the request.
                addresses = result.getData();
                renderAddrs();
            }

            @Override
            public void onFailed(AddrsResult result) {
                ToastUtil.showToast(context, result.getMsg());
            }

            @Override
            public void onError(String message) {
                ToastUtil.showToast(context, message);
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });
        runningCalls.add(call);
    }

    private void addAddr() {
        showDefaultLoading();
        // The new address is tied to the current user's id; the rest comes from the fields
        // saveAddr just set.
        Call<ResultBase> call = ApiClient.getApiService().addUserAddress(app.getCurrentUser().getUserId(),
                area, detail, receiverName, receiverPhone, "");
        call.enqueue(new ApiCallback<ResultBase>() {
            @Override
            public void onSuccess(ResultBase result) {
                reloadAddrs();
            }

            @Override
            public void onFailed(ResultBase result) {
                ToastUtil.showToast(context, result.getMsg());
            }

            @Override
            public void onError(String message) {
                ToastUtil.showToast(context, message);
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });
        runningCalls.add(call);
    }

    /**
     * These point at the views of the most recently built dialog, and saveAddr reads them, so only
     * the last dialog's input is saved.
     */
    EditText nameEdit, phoneEdit, areaEdit, detailEdit;
    Button closeDialogBtn, saveAddressBtn, cancelDialogBtn;

    /**
     * 弹出地址编辑框
     */
    public void showAddrDialog(final int id, AddrsResult.Addr addr) {
        // With an id of -1 the dialog opens empty for a new address. Any other id must come with
        // its addr, whose fields prefill the inputs. The save button passes id on to saveAddr,
        // which uses it to choose between adding and updating.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_addaddress, null);
        nameEdit = (EditText) dialogView.findViewById(R.id.etName);
        phoneEdit = (EditText) dialogView.findViewById(R.id.etNum);
        areaEdit = (EditText) dialogView.findViewById(R.id.etArea);
        detailEdit = (EditText) dialogView.findViewById(R.id.etDetail);
        closeDialogBtn = (Button) dialogView.findViewById(R.id.ib_closedialog);
        cancelDialogBtn = (Button) dialogView.findViewById(R.id.btn_cancle_dialog);
        saveAddressBtn = (Button) dialogView.findViewById(R.id.btn_save_address);
        if (id != -1) {
            nameEdit.setText(addr.username);
            phoneEdit.setText(addr.phone);
            areaEdit.setText(addr.city);
            detailEdit.setText(addr.detail);
        }

        closeDialogBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.cancel();
                }
            }
        });

        cancelDialogBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.cancel();
                }
            }
        });

        saveAddressBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAddr(id);
            }
        });
        dialogBuilder.setView(dialogView);
        // Stored in the dialog field so the close and cancel buttons, and a save that passes the
        // checks, can cancel it.
        dialog = dialogBuilder.create();
        dialog.show();
    }
}
