/*
 * Lists the signed-in user's own questions, fetched by user id, sort order, offset and page size,
 * with the last server result kept in ObjectPrefs under "my_questions" and shown instead when the
 * device is offline. Each load refills the shared questions list in place and passes it to the
 * adapter through setQuestionData. A sort bar in the refresh layout's header switches between time
 * and like ordering and restarts the refresh. Tapping the title scrolls back to the top, or
 * refreshes if the list is already there. Row taps open a detail screen chosen by view style, and
 * the close control drops a row after reporting it to the server.
 */
package com.nordania.wnwd.ui.user.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.QuestionAdapter;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.base.refresh.RefreshLayoutBaseActivity;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.callback.ItemClickListener;
import com.nordania.wnwd.util.Logger;
import com.nordania.wnwd.util.ObjectPrefs;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.model.Question;
import com.nordania.wnwd.model.params.AddNotFocusInfoParams;
import com.nordania.wnwd.model.params.SearchAnswerParams;
import com.nordania.wnwd.model.result.AddNotFocusResult;
import com.nordania.wnwd.model.result.SearchInterestQuestionResult;
import com.nordania.wnwd.ui.course.MediaPlayerActivity;
import com.nordania.wnwd.ui.imagepicker.NetImagePreviewActivity;
import com.nordania.wnwd.ui.question.VideoQuestionActivity;
import com.nordania.wnwd.ui.question.WDQuestionActivity;
import com.nordania.wnwd.widget.picker.ImagePicker;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class MyQuestionActivity extends RefreshLayoutBaseActivity<Question> implements ItemClickListener {

	private List<Question> questions;
	private QuestionAdapter adapter;
	@BindView(R.id.list_view)
	ListView listView;
	ImagePicker headerView;
	private String title = "";
	/**
	 * Row index the title tap jumps to before animating, so a long list only animates across the
	 * last 8 rows.
	 */
	private static final int SCROLL_THRESHOLD = 8;
	/**
	 * Static, so it is shared by every instance of this activity and outlives it; it is written
	 * only by the scroll listener and read by the title click.
	 */
	private static int firstVisibleItem;

	View sortBarView;
	static final int SORT_BY_TIME = 0;
	static final int SORT_BY_LIKE = 1;
	/**
	 * Sent as the sort field of SearchAnswerParams; the sort bar only ever toggles it between
	 * SORT_BY_TIME and SORT_BY_LIKE.
	 */
	private int sortType = SORT_BY_TIME;
	TextView sortTypeText;
	TextView leftBarText;
	/**
	 * Stays -1 until loadData reads the current user; blockQuestion leaves the user id out of its
	 * request while it is still -1.
	 */
	private int userId = -1;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_question);
		// Binding must happen before initSortBar, which uses listView and refreshLayout and starts
		// the first refresh.
		ButterKnife.bind(this);
		title = getResources().getString(R.string.my_question);
		initContentView(R.layout.activity_my_question, title);
		initSortBar();
		initScrollListener();
	}


	private void initScrollListener() {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisible, int visibleItemCount, int totalItemCount) {
				firstVisibleItem = firstVisible;
			}
		});
	}

	@Override
	protected void loadData() {
		// A fresh list on every load; mergeQuestions then clears and fills it, so results replace
		// the old rows rather than adding to them.
		questions = new ArrayList<>();
		this.userId = app.getCurrentUser().getUserId();
		boolean hasNetWork = ToastUtil.isNetworkAvailable(this.context);
		if (hasNetWork) {
			// Logged-out users get no request; the refresh is ended so its spinner does not stay
			// visible.
			if (PreferenceHelper.getBoolean("has_login", false)) {
				loadInterestQuestions();
			} else if (refreshLayout != null) {
				refreshLayout.endRefreshing();
			}
		} else {
			loadCachedQuestions();
		}
	}

	private void loadInterestQuestions() {
		// offset and pageSize come from the base class; sortType is whatever the sort bar last
		// set.
		SearchAnswerParams searchParams = new SearchAnswerParams(this.userId, this.sortType, this.offset, this.pageSize);
		Call<SearchInterestQuestionResult> call = ApiClient.getApiService().searchQuestionByUserId(searchParams);
		call.enqueue(new ApiCallback<SearchInterestQuestionResult>() {
			@Override
			public void onSuccess(SearchInterestQuestionResult result) {
				// The raw result is cached before merging so loadCachedQuestions can show the same
				// data when offline.
				ObjectPrefs.putObject(context, "my_questions", result);
				questions = mergeQuestions(questions, result);
				setQuestionData(adapter, questions);
			}


			@Override
			public void onFailed(SearchInterestQuestionResult result) {
				ToastUtil.showToast(context, result.getMsg());
			}

			@Override
			public void onError(String result) {
				ToastUtil.showToast(context, result);
			}

			@Override
			public void onFinish() {
				// Ends the refresh for every outcome, success, failure or error, through the
				// callback's finish hook.
				if (refreshLayout != null) {
					refreshLayout.endRefreshing();
				}
			}
		});
	}

	private void loadCachedQuestions() {
		// Returns null when nothing has been cached yet; mergeQuestions then leaves the list
		// empty, so an empty list is shown.
		SearchInterestQuestionResult result = (SearchInterestQuestionResult) ObjectPrefs.getObject(this.context, "my_questions");
		questions = mergeQuestions(questions, result);
		setQuestionData(adapter, questions);
		if (refreshLayout != null) {
			refreshLayout.endRefreshing();
		}
		ToastUtil.showToast(context, "网络不好，请检查网络设置！");
	}

	@OnClick({R.id.class_title})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.class_title:
				// Scroll back to the top, or refresh when the list is already at the top
				if (firstVisibleItem > 0) {
					int curPosition = listView.getFirstVisiblePosition();
					Logger.debug(tag, "curPosition:" + curPosition);
					if (curPosition > SCROLL_THRESHOLD) {
						listView.setSelection(SCROLL_THRESHOLD);
						// The smooth scroll is posted 30 ms later, after the jump to row 8 has
						// been applied.
						listView.postDelayed(new Runnable() {
							@Override
							public void run() {
								listView.smoothScrollToPositionFromTop(0, 0, 240);
							}
						}, 30);
					} else {
						listView.smoothScrollToPositionFromTop(0, 0, 30 * curPosition);
					}
				} else {
					// Already at the top, so the tap starts a reload instead.
					this.refreshLayout.beginRefreshing();
				}
				break;
			default:
				break;
		}
	}

	private void initSortBar() {
		sortBarView = LayoutInflater.from(context).inflate(R.layout.layout_sort_bar, null);
		sortTypeText = (TextView) sortBarView.findViewById(R.id.tv_sort_type);
		leftBarText = (TextView) sortBarView.findViewById(R.id.tv_bar_left);
		// Pull-down refresh is disabled and the header only hosts the sort bar; reloads happen
		// only through beginRefreshing calls.
		refreshLayout.setPullDownRefreshEnable(false);
		refreshLayout.setCustomHeaderView(sortBarView, true);
		leftBarText.setText(getString(R.string.all_question));
		sortTypeText.setText("按时间排序");
		sortTypeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// sortType changes before refreshLayout.beginRefreshing(). loadInterestQuestions reads it when
				// building SearchAnswerParams.
				if (sortType == SORT_BY_TIME) {
					sortTypeText.setText("按点赞排序");
					sortType = SORT_BY_LIKE;
				} else if (sortType == SORT_BY_LIKE) {
					sortTypeText.setText("按时间排序");
					sortType = SORT_BY_TIME;
				}
				refreshLayout.beginRefreshing();
			}
		});

		sortType = SORT_BY_TIME;
		// The adapter is attached before the first beginRefreshing so loaded results have an
		// adapter to fill.
		adapter = new QuestionAdapter(this.context, false);
		adapter.setItemClickListener(this);
		this.listView.setAdapter(adapter);
		this.refreshLayout.beginRefreshing();
	}

	@Override
	public void itemClick(View view) {
		// The adapter is expected to store each row's position as an int tag under
		// R.id.list_position; the unboxing cast fails if it is missing.
		int position = (int) view.getTag(R.id.list_position);

		Logger.info("click_event", "position" + position);
		switch (view.getId()) {
			case R.id.ll_close:
				AlertDialog dlg = new AlertDialog.Builder(context)
						.setMessage(getResources().getString(R.string.block_question))
						.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The position captured when the dialog opened is used on confirm;
								// the row is removed locally right away, whatever the server later
								// answers to blockQuestion.
								Question q = adapter.getQuestions().get(position);
								blockQuestion(q);
								adapter.getQuestions().remove(q);
								adapter.notifyDataSetChanged();
							}
						}).create();
				dlg.setCanceledOnTouchOutside(true);
				dlg.show();
				break;
			case R.id.fl_video:
				openQuestionDetail(position);
				break;
			case R.id.home_page_question_title:
			case R.id.home_page_question_image_03:
			case R.id.home_page_question_image_02:
			case R.id.home_page_question_image_01:
			case R.id.home_page_question_image_s:
			case R.id.home_page_question_image_b:
				openQuestionDetail(position);
				break;
			default:
				break;

		}
	}

	@OnItemClick(R.id.list_view)
	public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
		// Row taps only open the detail screen while a network is available.
		if (ToastUtil.isNetworkAvailable(this.context)) {
			openQuestionDetail(position);
		} else {
			ToastUtil.showToast(context, R.string.net_state);
		}
	}

	/**
	 * Reused across previews and cleared at the start of each call.
	 */
	List<String> picUrls = new ArrayList<>();

	private void showImagePreview(int position, int imageIndex) {
		picUrls.clear();
		Question q = adapter.getQuestions().get(position);
		// View style 1 gives no images, 2 gives icon1, 3 gives the big icon, 4 gives icon1 to
		// icon3; any other style gives an empty list.
		switch (q.getViewStyle()) {
			case 1:
				break;
			case 2:
				picUrls.add(q.getIcon1());
				break;
			case 3:
				picUrls.add(q.getIconBig());
				break;
			case 4:
				picUrls.add(q.getIcon1());
				picUrls.add(q.getIcon2());
				picUrls.add(q.getIcon3());
				break;
			default:
				break;
		}
		Bundle bundle = new Bundle();
		bundle.putInt("key_pic_selected", imageIndex);
		bundle.putStringArrayList("key_pic_url", (ArrayList<String>) picUrls);
		startActivityWithBundle(NetImagePreviewActivity.class, bundle);
	}

	private void openQuestionDetail(int position) {
		Question question = adapter.getQuestions().get(position);

		Bundle bundle = new Bundle();
		bundle.putInt("question_id", question.getId());
		bundle.putSerializable("question_detail", question);
		// View style 5 opens the video question screen; every other style opens WDQuestionActivity
		// with the same bundle.
		if (question.getViewStyle()==5){
			startActivityWithBundle(VideoQuestionActivity.class, bundle);
		}else{
			startActivityWithBundle(WDQuestionActivity.class, bundle);
		}
	}

	private void openVideoPlayer(int position) {
		Question question = adapter.getQuestions().get(position);
		// Passes the question's id, title and video URL, with a fixed play type of "normalInfo".
		Intent intent = new Intent(this.context, MediaPlayerActivity.class);
		intent.putExtra("question_id", question.getId());
		intent.putExtra("question_title", question.getQuestion());
		intent.putExtra("video_url", question.getVideoUrl());
		intent.putExtra("play_video_type", "normalInfo");
		startIntent(intent);
	}

	private List<Question> mergeQuestions(List<Question> oldData, SearchInterestQuestionResult newData) {
		// Clears oldData in place and refills it, so the returned list is the same object as
		// oldData; a null or empty result leaves it empty.
		oldData.clear();
		if (newData != null && newData.getData() != null && newData.getData().size() > 0) {
			oldData.addAll(newData.getData());
		}
		return oldData;
	}


	private void blockQuestion(Question question) {
		AddNotFocusInfoParams params = new AddNotFocusInfoParams();
		params.setId(question.getId());
		if (this.userId!=-1){
			params.setUserId(this.userId);
		}
		// The device id is always sent, with the user id only when it is known.
		params.setDeviceId(ToastUtil.getDeviceId());
		Call<AddNotFocusResult> call = ApiClient.getApiService().addNotFocusInfo(params);
		call.enqueue(new ApiCallback<AddNotFocusResult>() {
			@Override
			public void onSuccess(AddNotFocusResult result) {
				ToastUtil.showToast(context, result.getMsg());
			}


			@Override
			public void onFailed(AddNotFocusResult result) {
				ToastUtil.showToast(context, result.getMsg());
			}

			@Override
			public void onError(String result) {
				ToastUtil.showToast(context, result);
			}

			@Override
			public void onFinish() {

			}
		});
	}
}
