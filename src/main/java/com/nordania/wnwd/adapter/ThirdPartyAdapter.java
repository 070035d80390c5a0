/*
 * Renders third-party account rows with a platform icon and name, a bind status and an action
 * label, "解绑" when bound and "绑定" when not. Tapping the action label hands the row's entity to a
 * ValueListener. The listener chooses between binding and unbinding, since the same callback fires
 * in both states.
 */
package com.nordania.wnwd.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseListAdapter;
import com.nordania.wnwd.callback.ValueListener;
import com.nordania.wnwd.model.ThirdPartyEntity;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.util.ViewHolder;

import java.util.List;

/**
 * 第三方参与者适配器
 */
public class ThirdPartyAdapter extends BaseListAdapter<ThirdPartyEntity> {
    /**
     * Receives the tapped entity; null means taps on the action label do nothing.
     */
    private ValueListener<ThirdPartyEntity> bindListener;

    /**
     * 构建BaseListAdapter
     *
     * @param context   上下文Context
     * @param dataList  数据集合
     * @param kind      多布局的类型
     */
    public ThirdPartyAdapter(Context context, List dataList, int kind) {
        // The third argument is passed to the base class unchanged.
        super(context,dataList,kind);
    }

    @Override
    public void convert(final ViewHolder holder, final ThirdPartyEntity entity) {
        ImageView ivThirdParty = (ImageView) holder.getView(R.id.iv_third_party);
        TextView tvShareplatform = (TextView) holder.getView(R.id.tv_third_party_name);
        TextView tvBindStatus = (TextView)  holder.getView(R.id.tv_bind_status);
        TextView tvBindThirdParty = (TextView) holder.getView(R.id.tv_bind);
        ivThirdParty.setImageResource(entity.getImageId());
        tvShareplatform.setText(entity.getPlatform());
        if (entity.isbind()) {//已绑定
            // The bound account name is appended only when ToastUtil.isNotEmpty accepts it: "abc"
            // gives "已绑定: abc", otherwise just "已绑定".
            tvBindStatus.setText("已绑定"+(ToastUtil.isNotEmpty(entity.getName())?": "+entity.getName():""));
            tvBindStatus.setTextColor(context.getResources().getColor(R.color.theme_color_default));
            tvBindThirdParty.setText("解绑");
        }else {//未绑定
            tvBindStatus.setText("未绑定");
            // Both states use the same theme colour, so only the text tells them apart.
            tvBindStatus.setTextColor(context.getResources().getColor(R.color.theme_color_default));
            tvBindThirdParty.setText("绑定");
        }
          
        // A new listener is set on every bind, so a recycled row always reports its current
        // entity.
        tvBindThirdParty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bindListener != null) {
                    bindListener.onResult(entity);
                }
            }
        });
    }

    public void setBindListener(ValueListener<ThirdPartyEntity> bindListener) {
        this.bindListener = bindListener;
    }

 }
