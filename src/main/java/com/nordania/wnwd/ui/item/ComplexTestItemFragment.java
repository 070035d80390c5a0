/*
 * Shows one composite test question: a large web view with the shared stem HTML above a ViewPager
 * that pages through its sub-questions. The constructor stores the item, title, 1-based position
 * and total in the arguments, and onCreate reads them back. onCreateView inflates and binds the
 * views; onActivityCreated then reloads the item and builds one SonFragment per sub-question,
 * numbered from position upward. Each SonFragment reads its own sub-question from its arguments,
 * fills in the title, progress and HTML content, and builds an option list that runs in multiple
 * mode when more than one option is marked as an answer.
 */
package com.nordania.wnwd.ui.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.OptionListAdapter;
import com.nordania.wnwd.base.BaseFragmenV4;
import com.nordania.wnwd.callback.ItemOptionListener;
import com.nordania.wnwd.callback.TestItemListListener;
import com.nordania.wnwd.model.TestItem;
import com.nordania.wnwd.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * All state is passed through the arguments bundle, except hostContext, which is only kept in a
 * field.
 */
@SuppressLint("ValidFragment")
public class ComplexTestItemFragment extends BaseFragmenV4 {

    /**
     * One page per entry of itemBankSub, in list order. SonAdapter keeps this same list instance.
     */
    private List<Fragment> fragments;
    @BindView(R.id.wv_test_content_big)
    WebView wvTestContentBig;
    @BindView(R.id.root)
    LinearLayout root;
    private TestItem testItem;
    private String title;
    private int position;
    private int total;
    private int cachedPosition;
    private int cachedTotal;

    TestItemListListener callback;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: loadTestItem sets testItem before setupPager reads its sub list, and both
        // rely on the views bound in onCreateView.
        loadTestItem();
        setupPager();
    }

    ItemOptionListener pageListener;

    private void loadTestItem() {
        // Reads the same arguments entry that onCreate already read, and copies the sub list into
        // bankSubs.
        testItem = (TestItem) getArguments().getSerializable("test_item");
        bankSubs = testItem.itemBankSub;
    }

    PagerAdapter pagerAdapter;
    @BindView(R.id.son_viewpager)
    ViewPager sonViewpager;

    private int dpOffset;

    private void setupPager() {
        fragments = new ArrayList<>();
        // A null sub list gives zero pages. With 3 subs and position 5, the pages are numbered 5,
        // 6 and 7.
        int size = testItem.itemBankSub == null ? 0 : testItem.itemBankSub.size();
        for (int i = 0; i < size; i++) {
            SonFragment fragment = new SonFragment(hostContext,testItem.itemBankSub.get(i), title, position + i, total);
            fragments.add(fragment);
        }
        // Uses the child manager because the pages are nested inside this fragment.
        pagerAdapter = new SonAdapter(getChildFragmentManager(), fragments);
        sonViewpager.setAdapter(pagerAdapter);
        dpOffset = ToastUtil.dp2px(context, 40.0F);
        // The stem HTML shows whenever the sub list is non-null, even if it is empty. Otherwise
        // the big web view is removed from the layout.
        if (testItem.itemBankSub != null) {
            wvTestContentBig.loadDataWithBaseURL(null, testItem.getContent(), "text/html", "UTF-8", null);
            wvTestContentBig.setVisibility(View.VISIBLE);
        } else {
            wvTestContentBig.setVisibility(View.GONE);
        }
    }

    private List<TestItem.ItemBankSub> bankSubs = new ArrayList<>();
    private int widthLimit = 600;

    public void setPageListener(ItemOptionListener pageListener) {
        this.pageListener = pageListener;
    }

    public void setCallback(TestItemListListener callback) {
        this.callback = callback;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_pager_complex_test, container, false);
        // Binding here fills wvTestContentBig, root and sonViewpager before onActivityCreated uses
        // them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, the fields keep their defaults: null item and title, and zero
        // position and total.
        if (getArguments() != null) {
            testItem = (TestItem) getArguments().getSerializable("test_item");
            title = getArguments().getString("title");
            position = getArguments().getInt("position");
            total = getArguments().getInt("total");
        }
    }

    private Context hostContext;

    /**
     * This no-argument constructor lets the framework recreate the fragment from its saved
     * arguments. In that case hostContext stays null.
     */
    public ComplexTestItemFragment() {
    }

    public ComplexTestItemFragment(Context context, TestItem testItem, String title, int position, int total) {
        this.hostContext = context;
        Bundle bundle = new Bundle();
        bundle.putSerializable("test_item", testItem);
        // Pre-increment stores position plus one, so index 0 is displayed as question 1. Only the
        // local copy changes.
        bundle.putInt("position", ++position);
        bundle.putInt("total", total);
        bundle.putString("title", title);
        setArguments(bundle);
    }

    /**
     * One ViewPager page for a single sub-question. All of its data comes from the arguments,
     * except the context, which is kept in a field.
     */
    public static class SonFragment extends BaseFragmenV4 {
        @BindView(R.id.tv_test_title)
        TextView tvTestTitle;
        @BindView(R.id.tv_test_progress)
        TextView tvTestProgress;
        @BindView(R.id.tv_test_count)
        TextView tvTestCount;
        @BindView(R.id.wv_test_content)
        WebView wvTestContent;
        @BindView(R.id.lv_test_item_options)
        ListView lvTestItemOptions;
        TestItem.ItemBankSub bankSub;
        private String title;
        private int position;
        private int total;

        public SonFragment() {
        }

        public SonFragment(Context context, TestItem.ItemBankSub bankSub, String title, int position, int total) {
            // hostContext lives only in this field and is not part of the arguments.
            hostContext = context;
            Bundle bundle = new Bundle();
            bundle.putSerializable("test_item_sub", bankSub);
            bundle.putInt("position", position);
            bundle.putInt("total", total);
            bundle.putString("title", title);
            setArguments(bundle);
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            setupContent();
            setupOptions();
        }

        /**
         * Counts the options marked as answers. With exactly one answer, the options behave like
         * radio buttons: clicking B clears A and selects B. With two or more, the clicked option
         * is flipped. The adapter is then refreshed.
         */
        private void refreshOptionSelection(OptionListAdapter adapter, TestItem itemStem, TestItem.ItemOption item) {
            int rightOptionCount = 0;
            for (int i = 0, size = itemStem.getItemOptions().size(); i < size; i++) {
                if (itemStem.getItemOptions().get(i).isAnswer()) {
                    rightOptionCount++;
                }
            }
            if (rightOptionCount == 1) {
                for (TestItem.ItemOption option : itemStem.getItemOptions()) {
                    option.setSelected(false);
                }
                item.setSelected(true);
            } else {
                item.setSelected(!item.isSelected());
            }
            adapter.setData(itemStem.getItemOptions());
            adapter.notifyDataSetChanged();
        }

        private Context hostContext;

        private void setupOptions() {
            // Multiple mode needs at least two options marked as answers. A null option list
            // counts as zero, which gives single mode.
            boolean multiple = false;
            int rightCount = 0;
            if (bankSub.itemOption != null) {
                for (int i = 0, size = bankSub.itemOption.size(); i < size; i++) {
                    if (bankSub.itemOption.get(i).isAnswer()) {
                        rightCount++;
                    }
                }
            }

            if (rightCount > 1) {
                multiple = true;
            }

            // The option list is passed to the adapter as is, even when it is null.
            final OptionListAdapter adapter = new OptionListAdapter(context, bankSub.itemOption, R.layout.list_item_test_item_option, multiple);
            lvTestItemOptions.setAdapter(adapter);
            lvTestItemOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    TestItem.ItemOption item = (TestItem.ItemOption) parent.getAdapter().getItem(position);
                }
            });
            adapter.setOptionClickListener(new ItemOptionListener() {
                @Override
                public void onOptionClick(TestItem.ItemOption item) {
                }
            });
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (getArguments() != null) {
                bankSub = (TestItem.ItemBankSub) getArguments().getSerializable("test_item_sub");
                title = getArguments().getString("title");
                position = getArguments().getInt("position");
                total = getArguments().getInt("total");
            }
        }

        @Override
        @Nullable
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.frag_son_viewpager, container, false);
            ButterKnife.bind(this, view);
            return view;
        }

        private void setupContent() {
            tvTestTitle.setText(title);
            // Position is shown as text next to "/" plus the total, so position 3 of 10 reads "3"
            // and "/10".
            tvTestProgress.setText(position + "");
            tvTestCount.setText("/" + total);
            // The sub-question HTML is loaded with no base URL and UTF-8 encoding.
            wvTestContent.loadDataWithBaseURL(null, bankSub.content, "text/html", "UTF-8", null);
        }
    }

    /**
     * Returns the prebuilt fragments from the list instead of creating new ones, so the page count
     * always equals the list size.
     */
    public class SonAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;//ViewPager需要进行视图切换的Fragment集合  

        public SonAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }


        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
