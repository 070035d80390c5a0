/*
 * Feeds a home-page list in which row 0 is a banner carousel with a "more recommend" link and
 * every later row is a course card built from goodsList. getView reads goodsList at every
 * position, including 0, so the first goods entry fills the header slot and is never drawn as a
 * card. When row 0 is bound, the carousel is set up again and its banners are fetched from the API
 * if the device is online, or read from the ObjectPrefs cache if not. Both paths store the list in
 * the shared banners field and render it through bindBannerItems. A banner tap opens an article, a
 * course page chosen by fetchGoodsDetail and openGoodsPage, or the browser, depending on the
 * banner's articleType.
 */
package com.nordania.wnwd.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.nordania.wnwd.R;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.callback.LoadStateListener;
import com.nordania.wnwd.model.Banner;
import com.nordania.wnwd.model.Goods;
import com.nordania.wnwd.model.result.BannerResult;
import com.nordania.wnwd.model.result.GoodsInfoResult;
import com.nordania.wnwd.ui.course.CourseComplexActivity;
import com.nordania.wnwd.ui.course.CourseGroupDetailActivity;
import com.nordania.wnwd.ui.course.GoodsDetailActivity;
import com.nordania.wnwd.ui.user.account.LoginActivity;
import com.nordania.wnwd.ui.user.system.BannerDetailActivity;
import com.nordania.wnwd.util.ObjectPrefs;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.RoundedCornersTransformation;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.widget.ImageCycleView;

import java.util.ArrayList;
import java.util.List;

public class HomePageAdapter extends BaseAdapter {
    private List<Goods> goodsList;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Last banner list loaded from the network or the cache; bindBannerItems reads it, so it must
     * be assigned before that call.
     */
    List<Banner> banners;
    private Goods selectedGoods;
    private String pendingTitle;
    /**
     * Called when the "more recommend" text in the header row is tapped.
     */
    private LoadStateListener moreCallback;
    public HomePageAdapter.OnEmptyListener emptyListener;
    public HomePageAdapter.OnRefreshListener refreshListener;

    public HomePageAdapter(Context context) {
        this.context = context;
        this.goodsList = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list object itself and does not call notifyDataSetChanged, so the caller
     * must notify; later addGoodsList calls append into this same list.
     */
    public void setGoodsList(List<Goods> goods) {
        this.goodsList = goods;
    }

    public void addGoodsList(List<Goods> newGoods) {
        goodsList.addAll(newGoods);
        notifyDataSetChanged();
    }

    public List<Goods> getGoodsList() {
        return this.goodsList;
    }

    @Override
    public int getCount() {
        return goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Two view types let ListView recycle header and course rows separately, so a recycled
     * convertView always carries the holder class that matches its type and the tag casts in
     * getView hold.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) return 0;
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Read for row 0 as well, so goodsList needs at least one element before the header can
        // render.
        Goods goods = this.goodsList.get(position);
        int itemViewType = getItemViewType(position);
        com.nordania.wnwd.adapter.HomePageAdapter.BannerViewHolder bannerHolder = null;
        com.nordania.wnwd.adapter.HomePageAdapter.CourseViewHolder courseHolder = null;

        if (convertView == null) {
            if (itemViewType == 0) {
                convertView = inflater.inflate(R.layout.list_item_home_page01, parent, false);
                bannerHolder = new BannerViewHolder(convertView);
                convertView.setTag(bannerHolder);
            } else {
                convertView = inflater.inflate(R.layout.list_item_home_page_course, parent, false);
                courseHolder = new CourseViewHolder(convertView);
                convertView.setTag(courseHolder);
            }
        } else {
            if (itemViewType == 0) {
                bannerHolder = (BannerViewHolder) convertView.getTag();
            } else {
                courseHolder = (CourseViewHolder) convertView.getTag();
            }
        }

        // Runs on every bind of row 0, not only on first inflation, so scrolling the header back
        // into view triggers a new request or cache read each time.
        if (itemViewType == 0) {
            setupBannerView(bannerHolder.bannerView);
            if (ToastUtil.isNetworkConnected(context)) {
                fetchBanners(bannerHolder.bannerView);
            } else {
                restoreBanners(bannerHolder.bannerView);
            }

            // Tapping needs setMoreCallback to have been called first, because moreCallback is
            // used without a null check.
            bannerHolder.moreRecommendView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    moreCallback.onLoadEnd();
                }
            });
        } else {
            // 课程名称
            courseHolder.titleView.setText(goods.getItemName());

            // Only type 1 goods show a play-time range, and only when both start and end are
            // present; for example, start "yyyy-MM-dd HH:mm" and end of the same shape are shown
            // as "yyyy.MM.dd-yyyy.MM.dd".
            if (goods.getType() == 1) {
                if (goods.getStartTime() == null || goods.getEndTime() == null) {
                    courseHolder.playTimeView.setVisibility(View.GONE);
                } else {
                    courseHolder.playTimeView.setVisibility(View.VISIBLE);
                    courseHolder.playTimeView.setText(formatDate(goods.getStartTime()) + "-"
                            + formatDate(goods.getEndTime()));
                }
            } else {
                // Hidden explicitly because a recycled row may still show the range from a type-1
                // item.
                courseHolder.playTimeView.setVisibility(View.GONE);
            }

            // 购买人数
            courseHolder.buyCountView.setText(goods.getTotalSale() + "人学习");

            // 设置价格
            if (goods.getNewPrice() > 0) {
                courseHolder.priceView.setText("￥" + goods.getNewPrice());
                courseHolder.priceView.setTextColor(context.getResources().getColor(R.color.theme_color_red));
            } else {
                courseHolder.priceView.setText("免费");
                courseHolder.priceView.setTextColor(context.getResources().getColor(R.color.course_menu_free));
            }

            // 加载封面
            if (goods.getIcon() != null) {
                com.bumptech.glide.Glide.with(context).load(goods.getIcon())
                        .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new RoundedCornersTransformation(context, ToastUtil.dpToPx(context, 1.0F))})
                        .into(courseHolder.iconView);
            } else {
                com.bumptech.glide.Glide.with(context).load(goods.getIcon()).into(courseHolder.iconView);
            }

            // 会员卡图标 会员等级图标
            if (goods.getCards() == null || goods.getCards().length() == 0){
                courseHolder.cardView.setVisibility(View.GONE);
            } else {
                courseHolder.cardView.setVisibility(View.VISIBLE);
            }
            // Made visible first because an earlier item on a recycled row may have hidden it;
            // levels 1 to 9 pick a badge and any other level hides it again.
            courseHolder.vipView.setVisibility(View.VISIBLE);
            switch (goods.getLevel()) {
                case 1:
                    courseHolder.vipView.setImageResource(R.drawable.course_v1);
                    break;
                case 2:
                    courseHolder.vipView.setImageResource(R.drawable.course_v2);
                    break;
                case 3:
                    courseHolder.vipView.setImageResource(R.drawable.course_v3);
                    break;
                case 4:
                    courseHolder.vipView.setImageResource(R.drawable.course_v4);
                    break;
                case 5:
                    courseHolder.vipView.setImageResource(R.drawable.course_v5);
                    break;
                case 6:
                    courseHolder.vipView.setImageResource(R.drawable.course_v6);
                    break;
                case 7:
                    courseHolder.vipView.setImageResource(R.drawable.course_v7);
                    break;
                case 8:
                    courseHolder.vipView.setImageResource(R.drawable.course_v8);
                    break;
                case 9:
                    courseHolder.vipView.setImageResource(R.drawable.course_v9);
                    break;
                default:
                    courseHolder.vipView.setVisibility(View.GONE);
                    break;
            }
        }

        return convertView;
    }

    /**
     * Sets up auto-cycling with a 5000 ms page delay and a colour-style page indicator, then
     * attaches the tap handler that routes by the tapped item's articleType.
     */
    private void setupBannerView(ImageCycleView bannerView) {
        bannerView.setAutoCycle(true);
        bannerView.setCycleDelayed(5000L);
        bannerView.setIndicatorStyle(ImageCycleView.IndicatorStyle.COLOR, -1, -7829368, 0.3F);
        bannerView.setOnPageClickListener(new ImageCycleView.OnPageClickListener() {
            @Override
            public void onPageClick(View view, ImageCycleView.ImageItem imageInfo) {
                // When offline, a tap only shows the network-state toast and opens nothing.
                if (ToastUtil.isNetworkConnected(context)) {
                    String url = imageInfo.link.toString();
                    Boolean clickable = imageInfo.clickable;
                    Integer linkFlag = imageInfo.articleType;
                    // A missing articleType is treated as 0, the internal-article case.
                    if (linkFlag == null) {
                        linkFlag = 0;
                    }
                    switch (linkFlag) {
                        // Both article cases open BannerDetailActivity only when the "has_login"
                        // preference is true and send the user to LoginActivity otherwise; case 0
                        // passes a null url and case 2 passes the banner link.
                        case 0: // 跳转内部文章
                            if (PreferenceHelper.getBoolean("has_login", false)) {
                                Bundle bundle = new Bundle();
                                bundle.putString("title", imageInfo.title);
                                bundle.putString("url", null);
                                bundle.putInt("id", imageInfo.id);
                                bundle.putString("image", imageInfo.source.toString());
                                startActivityWithBundle(BannerDetailActivity.class, bundle);
                            } else {
                                startActivity(LoginActivity.class);
                            }
                            break;
                        case 1:
                            // 跳转到关联课程详情页
                            Integer itemId = imageInfo.itemId;
                            if (itemId == null) {
                                ToastUtil.showToast(context, "关联课程错误");
                                return;
                            }
                            int id = itemId.intValue();
                            if(id > 0) {
                                fetchGoodsDetail(id);
                            }
                            break;
                        case 2: // 跳转外部文章
                            if(PreferenceHelper.getBoolean("has_login", false)){
                                Bundle bundle = new Bundle();
                                bundle.putString("title", imageInfo.title);
                                bundle.putString("url", url);
                                bundle.putInt("id", imageInfo.id);
                                bundle.putString("image", imageInfo.source.toString());
                                startActivityWithBundle(BannerDetailActivity.class, bundle);
                            } else {
                                startActivity(LoginActivity.class);
                            }
                            break;
                        case 3:
                            // 跳转到浏览器
                            Intent webIntent = new Intent();
                            webIntent.setAction("android.intent.action.VIEW");
                            // An empty link shows a toast instead of starting a VIEW intent with
                            // an empty Uri.
                            if(url == null || url.isEmpty()) {
                                ToastUtil.showToast(context, "链接为空");
                                return;
                            }

                            webIntent.setData(Uri.parse(url));
                            context.startActivity(webIntent);
                            break;
                    }
                } else {
                    ToastUtil.showToast(context, R.string.net_state);
                }
            }
        });
    }

    /**
     * Asynchronous; on success the fresh list replaces banners and is cached under
     * "main_banner_page" for offline use before it is drawn. On failure or error nothing is drawn,
     * so the carousel keeps whatever it showed before.
     */
    private void fetchBanners(ImageCycleView bannerView){
        ApiClient.getApiService().getMainBanner(1).enqueue(new ApiCallback<BannerResult>() {
            @Override
            public void onSuccess(BannerResult bannerResult) {
                banners = bannerResult.getData();

                // 缓存
                ObjectPrefs.putObject(context, "main_banner_page", bannerResult.getData());

                bindBannerItems(bannerView);
            }

            @Override
            public void onFailed(BannerResult bannerResult) {
            }

            @Override
            public void onError(String error) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Reads the list cached by fetchBanners; if nothing was cached, the null result is stopped by
     * the guard in bindBannerItems.
     */
    private void restoreBanners(ImageCycleView bannerView) {
        banners = (List<Banner>) ObjectPrefs.getObject(context, "main_banner_page");
        bindBannerItems(bannerView);
    }

    /**
     * A null or empty banner list returns early and leaves the carousel unchanged. Otherwise each
     * Banner becomes one ImageItem in list order, and each page view is a SmartImageView that
     * loads the item's source URL.
     */
    private void bindBannerItems(ImageCycleView bannerView) {
        if (banners == null || banners.size() < 1) return;

        List<ImageCycleView.ImageItem> imageInfoList = new ArrayList<>();
        int count = banners.size();
        for (int i = 0; i < count; i++) {
            Banner banner = banners.get(i);

            // Both linkFlag and articleType are copied into the item, but the tap handler routes
            // only on articleType.
            ImageCycleView.ImageItem info = new ImageCycleView.ImageItem(
                    banner.getPicture(), banner.getTitle(), banner.linkUrl, banner.linkFlag,
                    banner.getId(), banner.getItemFlag(), banner.getItemId()
                    , banner.getArticleType());
            imageInfoList.add(info);
        }
        if(bannerView == null) return;
        bannerView.setData(imageInfoList, new ImageCycleView.ImageLoader() {

            @Override
            public ImageView createView(ImageCycleView.ImageItem target) {
                SmartImageView view = new SmartImageView(context);
                view.setImageUrl(target.source.toString());
                return view;
            }
        });
    }

    /**
     * The server's message is shown as a toast on failure, and the error text on error; only a
     * successful result opens a page.
     */
    private void fetchGoodsDetail(int goodsId) {
        ApiClient.getApiService().getGoodsInfo(goodsId).enqueue(new ApiCallback<GoodsInfoResult>() {
            @Override
            public void onFailed(GoodsInfoResult result) {
                ToastUtil.showToast(context, result.getMsg());
            }

            @Override
            public void onSuccess(GoodsInfoResult result) {
                Goods goods = result.getData();
                openGoodsPage(goods);
            }

            @Override
            public void onError(String msg) {
                ToastUtil.showToast(context, msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * complex == 1 always opens CourseComplexActivity, type 1 or 2 without complex opens the group
     * detail page, and all other goods open GoodsDetailActivity. For example, type 2 with complex
     * 0 opens group detail, type 1 with complex 1 opens complex, and type 3 with complex 0 opens
     * goods detail.
     */
    private void openGoodsPage(Goods goods) {
        Bundle bundle = new Bundle();
        bundle.putInt("course_goods_id", goods.getId());
        bundle.putSerializable("course_detail_info", goods);

         if((goods.getType() == 1 || goods.getType() == 2) && goods.getComplex() != 1) {
             startActivityWithBundle(CourseGroupDetailActivity.class, bundle);
         } else if(goods.getComplex() == 1) {
             startActivityWithBundle(CourseComplexActivity.class, bundle);
        } else {
             startActivityWithBundle(GoodsDetailActivity.class, bundle);
        }
    }

    public void setSelectedGoods(Goods goods) {
        this.selectedGoods = goods;
    }

    /**
     * Keeps only the text before the first space and turns a three-part dash date into dots; any
     * other shape is returned as it is. An input with nothing before the first space yields "".
     */
    private String formatDate(String dateStr) {
        String[] times = dateStr.split(" ");
        if(times.length > 0) {
            String[] date = times[0].split("-");
            if(date.length == 3) {
                return date[0] + "." + date[1] + "." + date[2];
            } else {
                return times[0];
            }
        } else{
            return "";
        }
    }

    /**
     * Sets the left margin to the given dp value and the top margin to 10 dp, with right and
     * bottom margins of 0; the layout's params must be LinearLayout.LayoutParams or the cast
     * throws.
     */
    private void setLayoutMargin(LinearLayout layout, int left) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
        layoutParams.setMargins(ToastUtil.dpToPx(context, (float) left), ToastUtil.dpToPx(context, 10.0F), 0, 0);
        layout.setLayoutParams(layoutParams);
    }

    /**
     * Holds the child views of one course-row layout, looked up once when the row is inflated and
     * reused after that through the view tag.
     */
    class CourseViewHolder {
        TextView titleView;
        TextView playTimeView;
        TextView priceView;
        TextView buyCountView;
        LinearLayout titleLayout;
        ImageView iconView;
        ImageView vipView;
        ImageView cardView;

        public CourseViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.home_page_course_title);
            playTimeView = (TextView) view.findViewById(R.id.live_course_play_time);
            priceView = (TextView) view.findViewById(R.id.home_page_course_price);
            buyCountView = (TextView) view.findViewById(R.id.have_buy_count);
            titleLayout = (LinearLayout) view.findViewById(R.id.title_layout);
            iconView = (ImageView) view.findViewById(R.id.course_icon);
            vipView = (ImageView) view.findViewById(R.id.course_vip);
            cardView = (ImageView) view.findViewById(R.id.course_card);
        }
    }

    /**
     * Holds the carousel and the "more recommend" text of the header row layout.
     */
    class BannerViewHolder {
        ImageCycleView bannerView;
        TextView moreRecommendView;

        public BannerViewHolder(View view) {
            bannerView = (ImageCycleView) view.findViewById(R.id.icv_banner);
            moreRecommendView = (TextView) view.findViewById(R.id.more_recommend);
        }
    }

    /**
     * Starts the target from the adapter's context, so that context should be an Activity; Android
     * rejects a start from a non-Activity context that lacks FLAG_ACTIVITY_NEW_TASK.
     */
    public void startActivityWithBundle(Class<?> targetClass, Bundle bundle) {
        Intent intent = new Intent(context, targetClass);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public void startActivity(Class<?> targetClass) {
        Intent intent = new Intent(context, targetClass);
        context.startActivity(intent);
    }

    public void setMoreCallback(LoadStateListener moreCallback) {
        this.moreCallback = moreCallback;
    }

    public void setEmptyListener(OnEmptyListener emptyListener) {
        this.emptyListener = emptyListener;
    }

    public void setRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public interface OnEmptyListener{
        void onEmpty();
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
