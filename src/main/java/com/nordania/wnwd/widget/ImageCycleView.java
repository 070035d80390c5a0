/*
 * A banner carousel built from a FrameLayout, a custom ViewPager and a row of dot indicators.
 * setData stores the items and an ImageLoader, rebuilds the dots and installs CycleAdapter, which
 * reports an effectively endless page count and maps positions to items by modulo. The pager
 * starts near position 1000, so the user can swipe both ways. A Handler advances one page every
 * cycleDelay milliseconds while autoCycle is set; touching the view stops it, lifting the finger
 * or attaching restarts it, and detaching stops it. PageChangeListener moves the selected dot,
 * sharing lastPosition with updateIndicators.
 */
package com.nordania.wnwd.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.nordania.wnwd.R;
import com.nordania.wnwd.util.Logger;
import com.nordania.wnwd.util.ToastUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ImageCycleView extends FrameLayout {
    /**
     *
     * @title 轮番转
     * @descript 自定义的图片播放组件
     */
    private ImageCycleViewPager pager;
    /**
     * Holds one ImageView per item. initView hides it, and its layout height sets the dot size and
     * spacing.
     */
    private LinearLayout indicatorGroup;
    /**
     * Replaced by setData; CycleAdapter and PageChangeListener index it modulo itemCount.
     */
    private List<ImageItem> items = new ArrayList<>();
    /**
     * 圆点指示器的位图(未选中/选中)
     */
    private Bitmap unselectedDot, selectedDot;
    /**
     * Copy of items.size() taken in setData; 0 makes the adapter report no pages.
     */
    private int itemCount = 0;
    /**
     * Index of the dot currently shown as selected.
     */
    private int lastPosition = 0;
    /**
     * Left margin of each dot as a fraction of the indicator row's height; for example, a 40 px
     * row with 0.1 gives a 4 px margin.
     */
    private float indicatorSpacing = 0.1f;

    /**
     * Lowest vertical scale the page transformer gives to pages away from the centre.
     */
    static final float MIN_SCALE = 0.7f;

    /**
     * 上下文
     */
    private Context context;
    /**
     * 创建图片View的回调接口
     */
    private ImageLoader imageLoader;
    /**
     * 广告页点击事件回调接口
     */
    private OnPageClickListener pageClickListener;
    /**
     * 轮播标题textview
     */
    private TextView titleView;
    /**
     * 是否自动翻页
     */

    private boolean autoCycle = true;
    /**
     * 启动自动翻页的间隔时间
     */
    private long cycleDelay = 5000;

    /**
     * Each message turns one page and queues the next after cycleDelay, so a single message keeps
     * a self-repeating loop. The loop ends once autoCycle is false or the pager is missing.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (pager != null && autoCycle) {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
                handler.sendEmptyMessageDelayed(0, cycleDelay);
            }
            return false;
        }
    });

    public ImageCycleView(Context context) {
        super(context);
        init(context);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event other than ACTION_UP, including DOWN and MOVE, removes pending page turns,
        // and ACTION_UP queues a new one. The event is still passed on to the children either way.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // 开始滚动
            if (autoCycle) startAutoCycle();
        } else {
            // 取消滚动
            if (autoCycle) stopAutoCycle();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoCycle) startAutoCycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops whatever autoCycle says, so no queued page turn runs after the view leaves the
        // window.
        stopAutoCycle();
    }

    /**
     * 设置是否自动播放（默认为true）
     */
    public void setAutoCycle(Boolean autoCycle) {
        // Only affects the next start and the next queued message, which checks the flag before
        // turning the page.
        this.autoCycle = autoCycle;
    }

    /**
     * 设置自动播放广告栏的时间（默认为5s）
     */
    public void setCycleDelayed(long cycleDelayed) {
        // Applies to messages queued after this call; one already waiting keeps its old delay.
        this.cycleDelay = cycleDelayed;
    }


    /**
     * 启动图片的点击监听
     *
     * @param pageClickListener
     */
    public void setOnPageClickListener(OnPageClickListener pageClickListener) {
        this.pageClickListener = pageClickListener;
    }

    private void init(Context context) {
        // context must be stored first because initView inflates with it. The default dots are 50
        // px grey and white circles until setIndicatorStyle replaces them.
        this.context = context;
        this.unselectedDot = createCircleBitmap(50, Color.GRAY);
        this.selectedDot = createCircleBitmap(50, Color.WHITE);
        initView();
    }

    /**
     * Rebuilds the dots from scratch, one per item, marking dot 0 selected and resetting
     * lastPosition to match. Each dot's side is half the row's layout height; for example, a 40 px
     * row with spacing 0.1 gives 20 x 20 px dots with 4 px left margins.
     */
    private void updateIndicators() {
        indicatorGroup.removeAllViews();
        lastPosition = 0;
        for (int i = 0; i < itemCount; i++) {
            ImageView imgIndicator = new ImageView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(indicatorGroup.getLayoutParams().height / 2, indicatorGroup.getLayoutParams().height / 2);
            lp.leftMargin = (int) (indicatorGroup.getLayoutParams().height * indicatorSpacing);
            lp.gravity = Gravity.CENTER;
            imgIndicator.setScaleType(ImageView.ScaleType.FIT_XY);
            imgIndicator.setLayoutParams(lp);
            if (i == 0) {
                imgIndicator.setImageBitmap(selectedDot);
            } else {
                imgIndicator.setImageBitmap(unselectedDot);
            }
            indicatorGroup.addView(imgIndicator);
        }
    }

    private void initView() {
        View.inflate(context, R.layout.view_image_cycle, this);
        FrameLayout flImageCycle = (FrameLayout) findViewById(R.id.fl_image_cycle);

        pager = new ImageCycleViewPager(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The pager is inset 20 dp on each side; setMarginStart and setMarginEnd repeat the inset
        // for layout-direction-aware layouts.
        int padding = ToastUtil.dpToPx(context, 20);
        layoutParams.leftMargin = padding;
        layoutParams.rightMargin = padding;
        layoutParams.setMarginStart(padding);
        layoutParams.setMarginEnd(padding);

        pager.setLayoutParams(layoutParams);
        flImageCycle.addView(pager);
        // pager类进行默认设置
        pager.setOnPageChangeListener(new PageChangeListener());
        // Keeps two pages on each side of the current one instantiated, so the neighbours exist
        // while they are being scaled.
        pager.setOffscreenPageLimit(2);
        // Height scale is max(0.7, 1 - |pos|); for example, pos 0.2 gives 0.8, pos 0.5 gives 0.7
        // because 0.5 is below the minimum, and any page beyond one width gets 0.7. true reverses
        // the drawing order, and 0 is the page layer type.
        pager.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View view, float pos) {
                if(pos < -1){
                    view.setScaleY(MIN_SCALE);

                }else if (pos <= 1) { // [-1,1]
                    view.setScaleY(Math.max(MIN_SCALE, 1 - Math.abs(pos)));
                }else { // (1,+Infinity]
                    view.setScaleY(MIN_SCALE);
                }
            }
        }, 0);

        indicatorGroup = (LinearLayout) findViewById(R.id.ll_indication_group);
        titleView = (TextView) findViewById(R.id.tv_text);
        // The row is hidden, but its dots are still built and updated.
        indicatorGroup.setVisibility(View.GONE);
    }

    public enum IndicatorStyle {
        COLOR, IMAGE
    }

    /**
     * 设置圆点指示器样式
     *
     * @param indicatorStyle 显示样式,支持COLOR|IMAGE
     * @param unselectedRes  未选中-资源文件(若显示样式为COLOR则传入颜色值)
     * @param selectedRes    已选中-资源文件(若显示样式为COLOR则传入颜色值)
     * @param spacing        两个圆点指示器的间隔,相对指示器栏高度的比例
     */
    public void setIndicatorStyle(IndicatorStyle indicatorStyle, int unselectedRes, int selectedRes, float spacing) {
        // With COLOR the two ints are colour values drawn as 50 px circles; with IMAGE they are
        // drawable resource ids to decode. Either way the dots are rebuilt, so the selection
        // returns to the first dot.
        if (indicatorStyle == IndicatorStyle.COLOR) {
            this.unselectedDot = createCircleBitmap(50, unselectedRes);
            this.selectedDot = createCircleBitmap(50, selectedRes);
        } else if (indicatorStyle == IndicatorStyle.IMAGE) {
            this.unselectedDot = BitmapFactory.decodeResource(context.getResources(), unselectedRes);
            this.selectedDot = BitmapFactory.decodeResource(context.getResources(), selectedRes);
        }
        this.indicatorSpacing = spacing;
        updateIndicators();
    }

    /**
     * 装填图片数据
     *
     * @param imageUrlList
     * @param imageCycleViewListener
     */
    public void setData(List<ImageItem> imageUrlList, ImageLoader imageCycleViewListener) {
        this.items = imageUrlList;
        // Dots are rebuilt from this count before the adapter is swapped in.
        this.itemCount = imageUrlList.size();

        // 设置指示器
        updateIndicators();

        if (imageCycleViewListener == null) {
            new IllegalArgumentException("LoadImageCallBack 回调函数不能为空！");
        }
        this.imageLoader = imageCycleViewListener;

        pager.setAdapter(new CycleAdapter());
        // Starts at the largest multiple of itemCount not above 1000, so the first page is item 0
        // with room to swipe backwards. For example, 3 items give 1000 - 1 = 999, and 999 % 3 = 0;
        // an empty list gives 0.
        int currentPosition = itemCount > 0 ? 1000 - 1000 % itemCount : 0;
        pager.setCurrentItem(currentPosition);

        // A single item turns auto cycling off. A later setData with more items does not turn it
        // back on.
        if (items.size() == 1) {
            autoCycle = false;
        }

    }

    /**
     * A plain holder with public, mutable fields. This class reads only title; the whole item goes
     * to the ImageLoader and the click listener.
     */
    public static class ImageItem {
        public String title = "";
        public Object link;
        public Object source;
        public boolean enabled;
        public Integer id;
        public Boolean clickable;
        public Integer itemId;
        public Integer articleType;

        public ImageItem(Object source, String title, Object link, boolean enabled,Integer id,Boolean clickable,
        Integer itemId,Integer articleType){
            this.source = source;
            this.title = title;
            this.link = link;
            this.enabled = enabled;
            this.id = id;
            this.clickable = clickable;
            this.itemId = itemId;
            this.articleType = articleType;
        }
    }

    /**
     * item 图片加载创建
     */
    public interface ImageLoader {
        /**
         * 为给定的数据单元创建显示图片的ImageView
         *
         * @param imageItem 需要进行图片加载的参数对象
         * @return 返回创建好的ImageView
         */
        ImageView createView(ImageItem imageItem);
    }

    /**
     * 轮播图的监听接口
     */
    public interface OnPageClickListener {
        /**
         * 单击图片事件的响应
         *
         * @param imageView view
         * @param imageItem 数据单元
         */
        void onPageClick(View imageView, ImageItem imageItem);
    }

    public void stopAutoCycle() {
        // Removes every pending message, which ends the page-turn loop until startAutoCycle runs
        // again.
        handler.removeCallbacksAndMessages(null);
        Logger.log("ImageCycleView:", "ImageCycle Stop");
    }

    public void startAutoCycle() {
        // Queues one message without removing any already pending.
        handler.sendEmptyMessageDelayed(0, cycleDelay);
        Logger.log("ImageCycleView:", "ImageCycle Start");
    }

    private Bitmap createCircleBitmap(int size, int color){
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);

        Bitmap bitmapCircle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapCircle);
        // With size 50, integer halving gives centre (25, 25) and radius 25, so the circle fills
        // the square bitmap.
        final float cx = size / 2;
        final float cy = size / 2;
        final float radius = size / 2;
        canvas.drawCircle(cx,cy,radius,paint);
        return bitmapCircle;
    }
    /**
     * 填充ViewPager页面的适配器
     *
     */
    private class CycleAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Paging is effectively endless. Positions map to items by modulo, so an empty list
            // gives no pages.
            return itemCount == 0 ? 0 : Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Maps the endless position to a list index; for example, with 3 items position 1000
            // shows item 1. imageLoader is called unconditionally, so setData must have supplied
            // one.
            final ImageItem item = items.get(position % itemCount);

            // 提供源来创建View
            ImageView imageView = imageLoader.createView(item);

            // The same 8 dp-margin params object is applied to both the wrapper and the image.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            int padding = ToastUtil.dpToPx(context,8);
            LinearLayout linearLayout = new LinearLayout(context);
            layoutParams.leftMargin = padding;
            layoutParams.rightMargin = padding;
            layoutParams.setMarginStart(padding);
            layoutParams.setMarginEnd(padding);
            linearLayout.setLayoutParams(layoutParams);
            imageView.setLayoutParams(layoutParams);
            imageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The listener is read at click time, so a listener set after the pages exist
                    // still receives clicks for the captured item.
                    if (pageClickListener != null) {
                        // 回调方法,点击
                        pageClickListener.onPageClick(v, item);
                    }
                }

            });
            linearLayout.addView(imageView);
            container.addView(linearLayout);
            // The wrapper is the page key: isViewFromObject compares by identity, and destroyItem
            // removes this same view.
            return linearLayout;

        }

    }

    /**
     * ViewPager的监听器
     * 当ViewPager中页面的状态发生改变时调用
     *
     */
    private final class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int pos) {
            // Maps the pager position back to a list index; for example, 999 with 3 items gives
            // dot 0.
            int selectPosition = pos % itemCount;
            // 更新圆点指示器的选中状态
            if (items != null && items.size() > selectPosition && selectPosition >= 0) {
                ImageItem imageItem = items.get(selectPosition);
                String text = imageItem.title;
                if (indicatorGroup != null) {
                    // lastPosition is reset to 0 when the dots are rebuilt and otherwise changes
                    // only when both dots are found.
                    if (indicatorGroup.getChildCount() > lastPosition) {
                        ImageView iamgeView = (ImageView) indicatorGroup.getChildAt(lastPosition);
                        if (iamgeView == null) {
                            return;
                        } else {
                            iamgeView.setImageBitmap(unselectedDot);
                        }
                        // If the new dot is missing, the method returns before updating
                        // lastPosition, leaving the old dot already cleared.
                        iamgeView = (ImageView) indicatorGroup.getChildAt(selectPosition);
                        if (iamgeView == null) {
                            return;
                        } else {
                            iamgeView.setImageBitmap(selectedDot);
                        }
                        lastPosition = selectPosition;
                    }
                }
            }
        }
    }

    /**
     * 切换时按滑动距离调整滚动时长的ViewPager
     *
     */
    public class ImageCycleViewPager extends ViewPager {

        public ImageCycleViewPager(Context context, AttributeSet attrs) {
            super(context, attrs);
            setupScroller(); // 设置平滑滑动
        }

        public ImageCycleViewPager(Context context) {
            super(context);
            setupScroller(); // 设置平滑滑动
        }

        private void setupScroller() {
            try {
                // Reflection swaps ViewPager's private scroller for one that reuses its
                // interpolator but has a distance-based duration. If either field lookup fails,
                // the stack trace is printed and the default scroller stays.
                final Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
                scrollerField.setAccessible(true);
                final Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
                interpolatorField.setAccessible(true);

                final Scroller scroller = new Scroller(getContext(), (Interpolator) interpolatorField.get(null)) {
                    @Override
                    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                        // 界面切换速度:按滑动距离占页面宽度的比例计算
                        super.startScroll(startX, startY, dx, dy, (int) (Math.abs(dx) * 800.0 / ImageCycleViewPager.this.getWidth()));
                    }
                };
                scrollerField.set(this, scroller);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // Asks the parents on every event not to intercept, so an enclosing scroller does not
            // take horizontal swipes.
            getParent().requestDisallowInterceptTouchEvent(true);
            return super.dispatchTouchEvent(event);
        }
        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            return super.onInterceptTouchEvent(event);
        }
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return super.onTouchEvent(event);
        }

    }

}
