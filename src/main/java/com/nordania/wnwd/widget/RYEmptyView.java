/*
 * A RelativeLayout that stands in for a separate content view and switches between loading, empty,
 * network-error and tip states by changing its own visibility, the content view's and a progress
 * bar's. initView builds the progress bar and a single TextView that serves both as the message
 * label and as the reload button. Every show method except showContent does nothing until
 * setContentView has supplied the content view. setState stores the message that showEmpty reads
 * later, and the two reload-action setters make a tap on the text call a named method by
 * reflection.
 */
package com.nordania.wnwd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordania.wnwd.R;
import com.nordania.wnwd.util.ViewUtils;

import java.lang.reflect.Method;

public class RYEmptyView extends RelativeLayout{
	private View contentView;
	private ProgressBar progressBar;
	private TextView btnReload;
	private boolean tipEnabled = true;
	private String message;
	
	/**
	 * The reload text is applied at once only when show is true and reloadStr is non-null; tipStr
	 * is only stored, and showEmpty reads it later.
	 */
	public void setState(boolean show, String reloadStr, String tipStr){
		if(show && reloadStr != null){
			btnReload.setText(reloadStr);
		}
		this.message = tipStr;
		this.tipEnabled = show;
	}
	
	public RYEmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		
	}
	    
	public void showEmpty(){
		if(contentView!=null){
			this.setVisibility(VISIBLE);
			contentView.setVisibility(GONE);
			progressBar.setVisibility(INVISIBLE);
			// A null or empty stored message falls back to the default text and restyles the
			// button as a disabled grey label. showNetworkError and showNetworkWeak restore the
			// button; the other show methods change only text and visibility, so it stays there.
			if(message != null && !message.isEmpty()){
				setMessage(message);
			}else{
				setMessage("暂无数据");
				btnReload.setBackgroundResource(R.color.bg_white);
	        	btnReload.setTextColor(getResources().getColor(R.color.text_gray));
	        	btnReload.setTextSize(16);
	            btnReload.setEnabled(false);
			}
		}
	}
	
	
	/**
	 * The styling set here is the same as in initView (drawable background, theme colour, size 14,
	 * enabled), so it undoes the grey label that showEmpty can leave.
	 */
	public void showNetworkError(){
		if(contentView!=null){
			contentView.setVisibility(GONE);
			this.setVisibility(VISIBLE);
			progressBar.setVisibility(INVISIBLE);
			setMessage("网络不好，点击重试！");
			btnReload.setBackgroundResource(R.drawable.bg_one_step);
			btnReload.setTextColor(getResources().getColor(R.color.theme_color_default));
			btnReload.setTextSize(14);
			btnReload.setEnabled(true);
		}
	}
	
	/**
	 * The progress bar is drawn just above the text because of the ABOVE rule that initView sets,
	 * and this is the only show method that makes it visible.
	 */
	public void showLoading(){
		if(contentView!=null){
			progressBar.setVisibility(VISIBLE);
			setMessage("加载中...");
			contentView.setVisibility(GONE);
			this.setVisibility(VISIBLE);
		}
	}
	
	public void showNetworkWeak(){
		if(contentView!=null){
			contentView.setVisibility(GONE);
			this.setVisibility(VISIBLE);
			progressBar.setVisibility(INVISIBLE);
			setMessage("网络不给力，点击重试！");
			btnReload.setBackgroundResource(R.drawable.bg_one_step);
			btnReload.setTextColor(getResources().getColor(R.color.theme_color_default));
			btnReload.setTextSize(14);
			btnReload.setEnabled(true);
		}
	}
	
	/**
	 * After this call, every show method except showContent is a no-op until setContentView is
	 * called again.
	 */
	public void clearContentView(){
		contentView = null;
	}

	public TextView getBtnReload() {
		return btnReload;
	}

	/**
	 * Only the field is replaced; the new TextView is not added to this layout, yet later
	 * messages, styling and reload actions go to it.
	 */
	public void setBtnReload(TextView btnReload) {
		this.btnReload = btnReload;
	}

	/**
	 * The ID is resolved with getResources().getString, so an unknown ID throws
	 * Resources.NotFoundException.
	 */
	public void setMessage(int resId){
		setMessage(getResources().getString(resId));	
	}
	
	public void setMessage(String msg){
		btnReload.setText(msg);
	}
	
	private void initView(Context context){
		LayoutParams tipLayoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tipLayoutParams.addRule(RelativeLayout.BELOW, R.id.emptyview_tv_tip);
		tipLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		tipLayoutParams.setMargins(0, 20, 0, 0);
		// The progress bar is centred horizontally and placed above the tip ID, while the button
		// is centred in the parent, so the bar sits just over the centred text.
		LayoutParams imgLayoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		imgLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		imgLayoutParams.addRule(RelativeLayout.ABOVE, R.id.emptyview_tv_tip);
		
		LayoutParams buttonLayoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		buttonLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		progressBar = (ProgressBar) ViewUtils.inflateAndFind(R.layout.loading_empty_progressbar, R.id.progreebar_loading, context);
		btnReload = new TextView(context);
		// The ID must be set before addView, because the progress bar's ABOVE rule refers to
		// R.id.emptyview_tv_tip.
		btnReload.setId(R.id.emptyview_tv_tip);
		// setPadding takes raw pixels, while setTextSize(14) below is in scaled pixels.
		btnReload.setPadding(35, 23, 35, 23);
		progressBar.setId(R.id.emptyview_img);

		progressBar.setLayoutParams(imgLayoutParams);
		btnReload.setTextSize(14);
		btnReload.setTextColor(getResources().getColor(R.color.theme_color_default));
		btnReload.setBackgroundResource(R.drawable.bg_one_step);
		
		setMessage(R.string.emptyview_loading);

		addView(progressBar, imgLayoutParams);
		addView(btnReload, buttonLayoutParams);
	}
	
	/**
	 * 点击重试
	 * @param object
	 * @param methodName
	 * @param params
	 */
	public void setReloadAction(final Object object,final String methodName, final Object... params){
		btnReload.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Parameter types come from each argument's runtime class, so a null element
				// throws NullPointerException here, before the try block.
				Class<?>[] paramsTypes = new Class<?>[params.length];
				for (int i = 0; i < paramsTypes.length; i++) {
					paramsTypes[i] = params[i].getClass();
				}
				try {
					Class<?> clazz = object.getClass();
					@SuppressWarnings("unchecked")
					Method method = clazz.getMethod(methodName, paramsTypes);
					method.setAccessible(true);
					method.invoke(object, params);
				} catch (Exception e) {
					// Lookup failures and exceptions thrown by the called method (wrapped in
					// InvocationTargetException) are printed and swallowed, so the tap has no
					// visible effect.
					e.printStackTrace();
				} 			
			}
		});
	}
	
	
	/**
	 * 可私有化
	 * @param object
	 * @param methodName
	 * @param params
	 */
	public void setDeclaredReloadAction(final Object object,final String methodName, final Object... params){
		btnReload.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Class<?>[] paramsTypes = new Class<?>[params.length];
				for (int i = 0; i < paramsTypes.length; i++) {
					paramsTypes[i] = params[i].getClass();
				}
				try {
					Class<?> clazz = object.getClass();
					@SuppressWarnings("unchecked")
					Method method = clazz.getDeclaredMethod(methodName, paramsTypes);
					method.setAccessible(true);
					method.invoke(object, params);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	public void setContentView(View contentView){
		this.contentView = contentView;
	}
	
	/**
	 * This view is hidden even when no content view has been set.
	 */
	public void showContent(){
		this.setVisibility(GONE);
		if(contentView != null){
			contentView.setVisibility(VISIBLE);
		}
	}
	
	/**
	 * Unlike showEmpty, this leaves the button styling as it is, so after a grey empty state the
	 * tip also shows in grey and disabled.
	 */
	public void showTip(String tip){
		if(contentView!=null){
			this.setVisibility(VISIBLE);
			contentView.setVisibility(GONE);
			progressBar.setVisibility(INVISIBLE);
			setMessage(tip);
		}		
	}
	
}
