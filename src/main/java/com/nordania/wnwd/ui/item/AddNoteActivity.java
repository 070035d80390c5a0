/*
 * Lets the current user write a note for a test item and send it to the server. onCreate inflates
 * the layout, binds the views and starts a live character counter. Cancel and taps outside close
 * the screen; the publish button runs trySubmit, which rejects blank text and otherwise calls
 * submitNote. submitNote reads the item ids from the launching intent, queues the request, records
 * the call in runningCalls and, on success, returns RESULT_OK before closing with an exit
 * animation.
 */
package com.nordania.wnwd.ui.item;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordania.wnwd.App;
import com.nordania.wnwd.R;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.model.params.AddNoteParams;
import com.nordania.wnwd.model.result.ResultBase;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.widget.AutoLayoutActivity;

import retrofit2.Call;

public class AddNoteActivity extends AutoLayoutActivity {
    @BindView(R.id.et_note)
    EditText etNote;
    @BindView(R.id.tv_note_count)
    TextView tvNoteCount;
    /**
     * Bound to the thread that creates the activity; showKeyboardDelayed posts its keyboard toggle
     * here.
     */
    private Handler handler=new Handler();

    private void submitNote(String content) {
        showDefaultLoading();
        // Missing extras fall back to -1, and that value is sent in AddNoteParams as is, with no
        // check here.
        int quesId = getIntent().getIntExtra("itemId", -1);
        int subId = getIntent().getIntExtra("itemSubId", -1);
        Call<ResultBase> call = ApiClient.getApiService().addItemNote(new AddNoteParams(App.getInstance().getCurrentUser().getUserId(), quesId, subId, content));
        call.enqueue(new ApiCallback<ResultBase>() {
            @Override
            public void onFinish() {
                // Hides the indicator shown by showDefaultLoading at the start of this method.
                dismissLoading();
            }

            @Override
            public void onSuccess(ResultBase resultBase) {
                // The result must be set before finish so the launching activity receives
                // RESULT_OK.
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(R.anim.add_pop_exit,0);
            }

            @Override
            public void onFailed(ResultBase resultBase) {
                // Failure and error paths both leave the screen open with the typed text, so the
                // user can try again.
                ToastUtil.showToast(context, resultBase.getMsg());
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtil.showToast(context, errorMsg);
            }
        });
        // The queued call joins the base class's runningCalls list with the other in-flight calls.
        runningCalls.add(call);
    }

    private void setupTextCounter() {
        etNote.requestFocus();
        int quesId = getIntent().getIntExtra("itemId", -1);
        etNote.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the raw length against 1000, so 42 typed characters read "42/1000".
                // Leading and trailing spaces count here, though trySubmit trims them before
                // sending.
                tvNoteCount.setText(s.length()+"/1000");
            }
        });
    }
    private void showKeyboardDelayed(){
        // Waits 400 ms and then toggles the soft keyboard through the input method service.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager ims= (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                ims.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
            }
        },400);
    }

    public void trySubmit() {
        // Because of the trim, input made only of spaces counts as empty and shows the input_note
        // prompt instead of a request.
        String note = etNote.getText().toString().trim();
        if (ToastUtil.isNotEmpty(note)) {
            submitNote(note);
        } else {
            ToastUtil.showToastRes(context, R.string.input_note);
        }
    }

    @OnClick({R.id.layout_outside, R.id.note_canel, R.id.note_fabu})
    public void onClick(View view) {
        switch (view.getId()) {
            // Cancel and a tap outside share one close path with the popup_exit animation, and set
            // no result.
            case R.id.note_canel:
            case R.id.layout_outside:
                finish();
                overridePendingTransition(0,R.anim.popup_exit);
                break;
            case R.id.note_fabu:
                trySubmit();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_add_note);
        StatusBarHelper.applyStatusBarStyle(this);
        ButterKnife.bind(this);
        // Must run after ButterKnife.bind, because it uses etNote and tvNoteCount.
        setupTextCounter();
    }
}
