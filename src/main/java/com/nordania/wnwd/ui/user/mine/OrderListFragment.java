/*
 * Lists the current user's orders filtered by one status and routes row actions. Tapping a row
 * opens order detail, tapping goods opens the matching course or goods page, and the adapter's
 * order callbacks pay, cancel or update an order. loadData fetches the whole order list, keeps
 * entries whose status equals orderStatus (or all of them when it is -1) and hands the result to
 * handleBaseData. Paying first fetches the item's details, then launches PayFromMyCourseActivity
 * with the order fields and a course_goods_type code. Cancel and status updates require the host
 * to be MyCourseListActivity, which reloads its orders and tracks the calls in pendingCalls.
 */
package com.nordania.wnwd.ui.user.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.OrderAdapter;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.base.refresh.RefreshBaseCommonFragment;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.callback.OrderMessageListener;
import com.nordania.wnwd.model.CourseSonInfo;
import com.nordania.wnwd.model.CourseVideoResult;
import com.nordania.wnwd.model.Goods;
import com.nordania.wnwd.model.OrderMessage;
import com.nordania.wnwd.model.result.GoodsInfoResult;
import com.nordania.wnwd.model.result.OrderResult;
import com.nordania.wnwd.model.result.ResultBase;
import com.nordania.wnwd.ui.course.CourseComplexActivity;
import com.nordania.wnwd.ui.course.CourseGroupDetailActivity;
import com.nordania.wnwd.ui.course.GoodsDetailActivity;
import com.nordania.wnwd.ui.shop.PayFromMyCourseActivity;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class OrderListFragment extends RefreshBaseCommonFragment<OrderMessage> implements OrderMessageListener,OrderAdapter.OnGoodClickListener {

    /**
     * Kept from onCreateView so that initAdapter, which runs later in onActivityCreated, can pass
     * it to the adapter.
     */
    private LayoutInflater inflater;

    private OrderAdapter adapter;

    /**
     * Last unfiltered response from getOrdersByUserId; it is replaced on every successful load.
     */
    private List<OrderMessage> orders;

    /**
     * -1 keeps every order; any other value keeps only orders whose getStatus() equals it. Left
     * unset it is 0, so it must be set through setOrderStatus before the first load.
     */
    private int orderStatus;

    //存放订单各个状态的list
    List<OrderMessage> filteredOrders = new ArrayList<>();

    private View rootView;

    /**
     * The adapter gets the base class's items list, the status filter, and this fragment as order
     * listener and goods click listener. Refreshing starts only when refreshLayout is present.
     */
    private void initAdapter() {
        hasMore = false;
        pageSize = 100;
        adapter = new OrderAdapter(context, items, R.layout.list_item_order, orderStatus, this, inflater);
        adapter.setGoodClickListener(this);
        listView.setAdapter(adapter);
        if (refreshLayout != null) {
            refreshLayout.beginRefreshing();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_order_list, container, false);
        rootView = view;
        this.inflater = inflater;
        ButterKnife.bind(this, view);
        return rootView;
    }

    /**
     * position indexes filteredOrders, so rows must be in the same order as the last filtered
     * list. The detail screen is started from the host activity with request code 0, so its result
     * goes to the activity, not to this fragment.
     */
    @OnItemClick(R.id.list_view)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("order", filteredOrders.get(position));
        Intent intent = new Intent();
        intent.setClass(getActivity(), MyOrderDetailActivity.class);
        intent.putExtra("bundle", bundle);
        intent.putExtra("order_from",0);
        getActivity().startActivityForResult(intent, 0);
    }

    /**
     * Fetches the goods for goods_id, then opens the pay screen with the order and the fetched
     * Goods in the extras. Only the first list entry is checked when choosing course_goods_type.
     */
    private void loadGoodsOrder(final int goods_id, final OrderMessage order) {
        ApiClient.getApiService().getGoodsInfo(goods_id).enqueue(new ApiCallback<GoodsInfoResult>() {
            @Override
            public void onSuccess(GoodsInfoResult result) {
                // The response can arrive after the fragment has left its activity; in that case
                // nothing is launched.
                if (getActivity() == null) {
                    return;
                }
                Goods goods = result.getData();
                Intent intent = new Intent();
                intent.setClass(getActivity(), PayFromMyCourseActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtra("id", order.getId());
                intent.putExtra("price", order.getPrice());
                intent.putExtra("name", order.getOrderName());
                intent.putExtra("point", String.valueOf(order.getPoints()));
                PreferenceHelper.putBoolean("is_from_goods_info", false);
                //判断商品的类型
                if (order.getOrderType() == 1) {

                    // Order type 1 takes the code from the first item: complex 1 gives 1, type 1
                    // or 2 gives 3, and anything else gives 2. For example, complex 0 with type 2
                    // yields 3. Order type 4 always gives 3, and other types set no
                    // course_goods_type.
                    if (order.getList().get(0).getComplex() == 1) {
                        intent.putExtra("course_goods_type", 1);
                    } else if (order.getList().get(0).getType() == 1 || order.getList().get(0).getType() == 2) {
                        intent.putExtra("course_goods_type", 3);
                    } else {
                        intent.putExtra("course_goods_type", 2);
                    }

                } else if (order.getOrderType() == 4) {
                    intent.putExtra("course_goods_type", 3);
                }
                // goods_type comes from the fetched goods, not from the order.
                intent.putExtra("goods_type", goods.getVirtual());
                bundle.putSerializable("ordermessage", order);
                bundle.putSerializable("goods_info_order_list", goods);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }

            @Override
            public void onFailed(GoodsInfoResult result) {
                ToastUtil.showToast(context, result.getMsg());
            }

            @Override
            public void onError(String message) {
                ToastUtil.showToast(context, message);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Asks for confirmation; the negative button and a tap outside only close the dialog. On
     * confirm a loading view is shown, cancelOrder is sent for the current user, and
     * dismissLoading runs in onFinish.
     */
    private void showCancelDialog(final OrderMessage order) {

        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setMessage("是否确认取消订单？")
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showDefaultLoading();
                        Call<ResultBase> call = ApiClient.getApiService().cancelOrder(order.getId(), app.getCurrentUser().getUserId());
                        call.enqueue(new ApiCallback<ResultBase>() {
                            // On success the host reloads its orders with argument 1. The cast
                            // throws if the host is not MyCourseListActivity.
                            @Override
                            public void onSuccess(ResultBase result) {
                                ((MyCourseListActivity) getActivity()).loadOrders(1);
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
                        ((MyCourseListActivity) getActivity()).pendingCalls.add(call);
                    }
                }).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * Confirms receipt for the logged-in user. A -1 id means there is no user, so the method
     * returns before any request. On success the host reloads with loadOrders(4).
     */
    @Override
    public void onOrderCancel(OrderMessage order) {
        int userId = app.getCurrentUser().getUserId();
        if (userId == -1) {
            dismissLoading();
            return;
        }
        // Status 4 is sent for this order and the current user. After enqueue, the request is
        // added to the host's pendingCalls.
        Call<ResultBase> call = ApiClient.getApiService().updateOrderStatus(order.getId(), userId, 4);
        call.enqueue(new ApiCallback<ResultBase>() {
            @Override
            public void onSuccess(ResultBase result) {
                ((MyCourseListActivity) getActivity()).loadOrders(4);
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
            }
        });
        ((MyCourseListActivity) getActivity()).pendingCalls.add(call);
    }

    /**
     * Delegates to loadOrders, so each load fetches the whole order list again rather than a page
     * of it.
     */
    @Override
    public void loadData() {
        loadOrders();
    }

    /**
     * 根据大的不同的订单状态加载不同的订单
     */
    public void loadOrders() {
        // Fetches all of the user's orders and filters them on the client. filteredOrders is
        // cleared and refilled in place, so the adapter always receives the same list instance.
        // When data is null the list is cleared and handleBaseData receives it empty.
        ApiClient.getApiService().getOrdersByUserId(app.getCurrentUser().getUserId()).enqueue(new ApiCallback<OrderResult>() {
            @Override
            public void onSuccess(OrderResult result) {
                orders = result.getData();
                // 根据status获取不同的订单列表
                List<OrderMessage> tempOrders = orders;
                filteredOrders.clear();
                if (tempOrders != null) {
                    int size = tempOrders.size();
                    // Example: orderStatus 2 with statuses 1, 2, 2 keeps the last two orders;
                    // orderStatus -1 keeps all three in server order.
                    for (int i = 0; i < size; i++) {
                        if (orderStatus == -1) {
                            filteredOrders.add(tempOrders.get(i));
                        } else {
                            if (orderStatus == tempOrders.get(i).getStatus()) {
                                filteredOrders.add(tempOrders.get(i));
                            }
                        }
                    }
                }
                handleBaseData(adapter, filteredOrders);
            }

            // Failures only show a toast; filteredOrders and the adapter keep their previous
            // contents.
            @Override
            public void onFailed(OrderResult result) {
                ToastUtil.showToast(context, result.getMsg());
            }

            @Override
            public void onError(String message) {
                ToastUtil.showToast(context, message);
            }

            @Override
            public void onFinish() {
            }
        });
    }


    /**
     * The adapter receives the value only once, in initAdapter, so a later change reaches just the
     * filter in loadOrders.
     */
    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    /**
     * The adapter's update action is routed to the cancel confirmation dialog.
     */
    @Override
    public void onOrderUpdate(OrderMessage order) {
        showCancelDialog(order);
    }

    /**
     * Starts payment for an order. An order with no items does nothing; types 1 and 4 look up
     * goods, types 2 and 3 look up a course video item, and other types do nothing. Only the first
     * item's id is used.
     */
    @Override
    public void onOrderNew(OrderMessage order) {
        if (order.getList().size() > 0) {
            List<OrderMessage.GoodMsg> orderGoodsList = order.getList();
            if (order.getOrderType() == 1 || order.getOrderType() == 4) {
                loadGoodsOrder(orderGoodsList.get(0).getItemId(), order);
            } else if (order.getOrderType() == 2 || order.getOrderType() == 3) {
                loadCourseOrder(orderGoodsList.get(0).getItemId(), order);
            }
        }
    }

    /**
     * Same flow as loadGoodsOrder, but it fetches a CourseSonInfo. Order type 2 gives
     * course_goods_type 4, type 3 gives 5, and other types set none.
     */
    private void loadCourseOrder(int course_goods_id, final OrderMessage orderMessage) {
        ApiClient.getApiService().getVideoGoodsInfo(course_goods_id).enqueue(new ApiCallback<CourseVideoResult>() {
            @Override
            public void onSuccess(CourseVideoResult result) {
                // Skips launching if the fragment was detached while the request ran.
                if (getActivity() == null) {
                    return;
                }
                CourseSonInfo courseSonInfo = result.getData();
                Intent intent = new Intent();
                intent.setClass(getActivity(), PayFromMyCourseActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtra("id", orderMessage.getId());
                intent.putExtra("price", orderMessage.getPrice());
                intent.putExtra("name", orderMessage.getOrderName());
                intent.putExtra("point", String.valueOf(orderMessage.getPoints()));
                PreferenceHelper.putBoolean("is_from_goods_info", false);
                //商品的类型

                if (orderMessage.getOrderType() == 2) {
                    intent.putExtra("course_goods_type", 4);
                } else if (orderMessage.getOrderType() == 3) {
                    intent.putExtra("course_goods_type", 5);
                }

                intent.putExtra("goods_type", courseSonInfo.getVirtual());
                bundle.putSerializable("ordermessage", orderMessage);
                bundle.putSerializable("goods_son_info_from_order_list", courseSonInfo);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }

            @Override
            public void onFailed(CourseVideoResult result) {
                ToastUtil.showToast(context, result.getMsg());
            }

            @Override
            public void onError(String message) {
                ToastUtil.showToast(context, message);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Only order types 1 and 4 open a page; other types ignore the click. A complex item opens
     * CourseComplexActivity even when its type is 1 or 2. Type 1 or 2 without complex opens
     * CourseGroupDetailActivity, and the rest open GoodsDetailActivity. Each page gets
     * course_goods_id.
     */
    @Override
    public void onGoodClick(OrderMessage orderMessage, OrderMessage.GoodMsg goods) {
        Bundle bundle = new Bundle();
        bundle.putInt("course_goods_id", goods.getItemId());
        int orderType = orderMessage.getOrderType();
        if (orderType == 1 || orderType == 4) {
            if ((goods.getType() == 1 || goods.getType() == 2) && goods.getComplex() != 1) {
                //合辑
                startActivityWithBundle(CourseGroupDetailActivity.class, bundle);
            } else if (goods.getComplex() == 1) {
                //套组
                startActivityWithBundle(CourseComplexActivity.class, bundle);
            } else {
                //商品
                startActivityWithBundle(GoodsDetailActivity.class, bundle);
            }
        }
    }
}
