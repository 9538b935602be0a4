/*
 * Builds an input row from an inflated layout of a left icon, an EditText and a right operation
 * icon. The operation type ("drop", "password" or "none"), set from the XML attribute or
 * refreshOperation, decides what a click on the operation icon does and which text changes are
 * handled. In password mode, gaining focus masks the text, and losing focus with an empty field
 * switches to plain text with the hint shown. In drop mode, a click animates the arrow up, hides
 * the keyboard and notifies the OnEtDropListener, and closeDropOn animates it back down.
 */
package com.belvilio.sdk.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belvilio.sdk.util.BlackLog;
import com.belvilio.sdk.util.ResourceUtil;
import com.belvilio.sdk.util.blackutils.PhoneUtil;

public class UnlockEditText extends RelativeLayout implements View.OnClickListener, View.OnFocusChangeListener, TextWatcher {
	
	/******************* 下拉UI部分 ********************/
	
	public static final String OPERATION_TYPE_DROP = "drop";
	public static final String OPERATION_TYPE_PASSWORD = "password";
	public static final String OPERATION_TYPE_NONE = "none";

	private Context mCtx;

	private ImageView mEtIcon;
	private EditText mEtView;
	private ImageView mEtOperation;
	/**
	 * True while an auto-filled password is shown: the operation icon stays hidden until the field
	 * is cleared.
	 */
	boolean isAutoPwd=false;
	
	/**
	 * 输入框准备改变,值为false时为隐藏密码,值为true时为显示密码
	 */
	private boolean mIsPwdOn;
	
	/******************* 下拉列表部分 ********************/
	
	/**
	 * 当前活动
	 */
	Activity mAct = null;
	
	/**
	 * 输入框文本改变监听器
	 */
	private OnDropTextChangedListener mOnDropTextChangedListener;
	
	/** 
	 * 输入框焦点改变监听器
	 */
	private OnEtFocusChangeListener mOnEtFocusChangeListener;
	
	/** 
	 * 下拉列表监听器
	 */
	private OnEtDropListener mOnEtDropListener;
	
	/**
	 * 输入框准备改变,值为false时为隐藏列表, true为显示列表
	 */
	private boolean mIsDropOn;
	
	/**
	 * 输入框操作图标样式
	 */
	private String mOperationType;
	
	/**
	 * 输入框提示语句
	 */
	private String hint;
    
	/**
	 * 代码中实例化输入框
	 */
	public UnlockEditText(Context context) {
		this(context,null);
	}
	
	/**
	 * 通过xml查询控件时初始化输入框文本提示和样式，未手动设置文本字段则使用SDK内置字段
	 */
	public UnlockEditText(Context context, AttributeSet attrs) {
		super(context,attrs);
		mCtx = context;
		init(context,attrs);
	}
	
	private void init(Context context,AttributeSet attrs) {
		
		LayoutInflater inflater = LayoutInflater.from(context);
        int id = ResourceUtil.getLayoutIdentifier(context, "unlock_view_edittext");
        View view = inflater.inflate(id,this,true);
		
		int etIconId = ResourceUtil.getIdIdentifier(context, "unlock_edit_icon_iv");
		int etViewId = ResourceUtil.getIdIdentifier(context, "unlock_edit_et");
		int etOperationId = ResourceUtil.getIdIdentifier(context, "unlock_edit_operation_iv");
		
		mEtIcon = (ImageView) view.findViewById(etIconId);
		mEtView = (EditText) view.findViewById(etViewId);
		mEtOperation = (ImageView) view.findViewById(etOperationId);
		
		mEtOperation.setOnClickListener(this);
		mEtView.setOnFocusChangeListener(this);
		// Stored in this.hint like a hint from the attribute or from setInputHint, so setPwdOn
		// restores it.
		setInputHint(mCtx.getString(ResourceUtil.getStringIdentifer(mCtx,"unlock_password_et_hint")));
		
		// Custom attributes are read by index through ResourceUtil, and the TypedArray is recycled
		// in finally even if a read throws.
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,ResourceUtil.getCustomEditAttrIdentifers(context),0,0);
		try {
			Drawable iconDrawable = a.getDrawable(ResourceUtil.getCustomAttrsId("icon"));
			if(iconDrawable != null){
				mEtIcon.setImageDrawable(iconDrawable);
			}
			
			String inputType = a.getString(ResourceUtil.getCustomAttrsId("inputType"));
			// Only the exact value "password" masks input. mIsPwdOn stays false, which matches the
			// masked state.
			if("password".equals(inputType)) {
				mEtView.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
			}
			
			// The default hint was set before the attributes are read, so a non-empty hint
			// attribute replaces it and an empty one keeps the default.
			String hint = a.getString(ResourceUtil.getCustomAttrsId("hint"));
			if(!TextUtils.isEmpty(hint)) {
				this.hint = hint;
				mEtView.setHint(this.hint);
			}
			
			String operation = a.getString(ResourceUtil.getCustomAttrsId("operation"));
			if(!TextUtils.isEmpty(operation)) {
				showOperationIcon(operation);
			}
			
		} finally {
			a.recycle();
		}
	}
	
	/**
	 * For "drop" and "password", this is the TextWatcher once, however often it is called (e.g.
	 * via refreshOperation). An unknown type is stored but leaves the icon unchanged.
	 */
	private void showOperationIcon(String operation) {
		mOperationType = operation;
		mEtView.removeTextChangedListener(this);
		// Removing the watcher first keeps repeated calls from adding this TextWatcher twice. With
		// "none" it is not added again, so text changes are then not reported.
		mEtOperation.setOnClickListener(this);
		if(OPERATION_TYPE_DROP.equals(operation)) {
			mEtOperation.setImageResource(ResourceUtil.getDrawableIdentifer(mCtx, "unlock_drop"));
			mEtView.addTextChangedListener(this);
		} else if(OPERATION_TYPE_PASSWORD.equals(operation)) {
			mEtView.addTextChangedListener(this);
			mEtOperation.setImageResource(ResourceUtil.getDrawableIdentifer(mCtx, "unlock_password_visible"));
			mEtOperation.setVisibility(VISIBLE);
		} else if(OPERATION_TYPE_NONE.equals(operation)) {
			mEtOperation.setVisibility(GONE);
		}
	}
	
	/**
	 * 刷新图标状态和清除动画
	 * @param operation
	 */
	public void refreshOperation(String operation) {
		clearAnimView(mEtOperation);
		showOperationIcon(operation);
	}
	
	/**
	 * 自动填充密码
	 */
	public void setAutoPwd_On() {
		// Hides the toggle so the filled-in password cannot be revealed; onTextChanged brings it
		// back when the field becomes empty.
		this.isAutoPwd = true;
		mEtOperation.setVisibility(View.GONE);
	}
	/**
	 * 恢复密码输入框功能
	 */
	private void setAutoPwd_Off() {
		this.isAutoPwd=false;
		mEtOperation.setVisibility(View.VISIBLE);
	}
	/**
	 * 限制输入的文本长度
	 * @param length
	 */
	public void setInputMaxLength(int length) {
		// Replaces any input filters already set with a single length limit.
		this.mEtView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
	}
	
	public String getInputText() {
		return mEtView.getText().toString();
	}
	
	public void setInputText(String text) {
		mEtView.setText(text);
		setSelectionToEnd();
	}
	
	/**
	 * Sets mIsPwdOn so the next icon click masks the text. The icon and hint are left as they are.
	 */
	public void setInputTypeText(){
		//设置输入框可输入文本
		this.mIsPwdOn = true;
		mEtView.setInputType(InputType.TYPE_CLASS_TEXT );
	}
	
	public void setInputHint(String hint) {
		this.hint = hint;
		mEtView.setHint(hint);
	}
	
	public void setActivity(Activity act) {
		mAct = act;
	}
	
	public void setOnEtFocusChangeListener(OnEtFocusChangeListener onEtFocusChangeListener) {
		mOnEtFocusChangeListener = onEtFocusChangeListener;
	}
	
	public void setOnEtDropListener(OnEtDropListener onEtDropListener) {
		mOnEtDropListener = onEtDropListener;
	}

	public void requestEtFocus(){
		mEtView.requestFocus();
	}

	/**
	 * 处理密码样式
	 */
	public void setPwdOn() {
		// Plain-text state: the "visible" icon, the stored hint and a plain input type. Outside
		// password mode nothing changes.
		if (OPERATION_TYPE_PASSWORD.equals(mOperationType)) {
			this.mIsPwdOn = true;
			mEtOperation.setImageResource(ResourceUtil.getDrawableIdentifer(mCtx, "unlock_password_visible"));
			mEtView.setInputType(InputType.TYPE_CLASS_TEXT );
			setInputHint(hint);
			setSelectionToEnd();
		}
	}

	public void setPwdOff() {
		if (OPERATION_TYPE_PASSWORD.equals(mOperationType)) {
			this.mIsPwdOn = false;
			mEtOperation.setImageResource(ResourceUtil.getDrawableIdentifer(mCtx, "unlock_password_unvisible"));
			mEtView.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
			// In the masked state the hint is cleared, and setPwdOn restores it from this.hint.
			mEtView.setHint("");
			setSelectionToEnd();
		}
	}
	
	/**
	 * Changing the text or input type can move the cursor, so this puts it after the last
	 * character, e.g. "abc" puts the selection at 3. An empty field is skipped.
	 */
	private void setSelectionToEnd() {
		String str = mEtView.getText().toString();
		if(!TextUtils.isEmpty(str) && str.length() > 0) {
			mEtView.setSelection(mEtView.getText().toString().length());
		}
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		BlackLog.showLogE("onFocusChange -> "+hasFocus);
		// The outside listener hears about focus changes before the field is masked or unmasked.
		if(mOnEtFocusChangeListener != null) {
			mOnEtFocusChangeListener.onEtFocusChange(this, hasFocus);
		}
		
		if (hasFocus) {
			//输入框获取焦点显示*
			setPwdOff();
		}else {
			BlackLog.showLogE("getInputText = "+getInputText());
			if(TextUtils.isEmpty(getInputText())) {
				// Only an empty field is switched back to plain text on losing focus, so any typed
				// password stays masked.
				setPwdOn();  //输入内容为空不隐藏输入框文字
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		toggleOperationIcon();
	}
	
	private void toggleOperationIcon() {
		if(OPERATION_TYPE_PASSWORD.equals(mOperationType)) {
			togglePasswordOperationIcon();
		} else if(OPERATION_TYPE_DROP.equals(mOperationType)) {
			toggleDropOperationIcon();
		}
	}
	
	/**
	 * mIsPwdOn true means the text is shown, so a click masks it, and the reverse.
	 */
	private void togglePasswordOperationIcon() {
		//点击密码*切换
	    if (mIsPwdOn) {
	    	setPwdOff();
	    }else {
	    	setPwdOn();
	    }
	}
	
	private void toggleDropOperationIcon() {
		if(mOnEtDropListener != null) {
			// mIsDropOn is set true on every click, so each click animates the arrow up and
			// reports isDrop true; it only goes back to false through closeDropOn. Nothing happens
			// when no drop listener is set.
			mIsDropOn = true;
			
			if (mIsDropOn&&mEtOperation!=null) {
        		// 向上
        		startTopAnimView(mEtOperation);
        	}else {
        		// 向下
        		startDownAnimView(mEtOperation);
        	}
			
			// The keyboard is only hidden when setActivity has supplied an activity; otherwise the
			// case is just logged.
			if (mAct!=null) {
				PhoneUtil.SoftKeyboard_hide(mAct);
			}else{
				BlackLog.showLogE("softKeyboard_hide = mAct == null");
			}
			
			// Pauses the click-handling thread 100 ms after hiding the keyboard, before the
			// listener is called.
			try {
				//延迟100毫秒
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			mOnEtDropListener.onEtDrop(this, mIsDropOn);
		}
	}
	
	/**
	 * 关闭drop
	 */
	public void closeDropOn() {
		mIsDropOn = false;
		if (!mIsDropOn&&mEtOperation!=null) {
			// 向下
			startDownAnimView(mEtOperation);
		}
	}
	
	// 下拉图标动画
    private Animation operatingAnim_Top;
    /**
     * Loaded the first time each is needed and then reused. With fillAfter the arrow stays turned
     * after the animation ends.
     */
    private Animation operatingAnim_Down;
	
 // 向上动画
 	private void startTopAnimView(View v) {
 		// Stops any running arrow animation first, so the new one starts from a cleared view.
 		clearAnimView(v);
 		if (operatingAnim_Top == null) {
 			operatingAnim_Top = AnimationUtils.loadAnimation(mCtx, ResourceUtil.getAnimId(mCtx, "unlock_edittext_dorp_totop"));
 			LinearInterpolator lin = new LinearInterpolator();
 			operatingAnim_Top.setInterpolator(lin);
 			operatingAnim_Top.setFillAfter(true);
 		}
 		v.startAnimation(operatingAnim_Top);
 
 	}

 	// 向下动画
 	private void startDownAnimView(View v) {
 		clearAnimView(v);
 		if (operatingAnim_Down == null) {
 			operatingAnim_Down = AnimationUtils.loadAnimation(mCtx, ResourceUtil.getAnimId(mCtx, "unlock_edittext_dorp_todown"));
 			LinearInterpolator lin = new LinearInterpolator();
 			operatingAnim_Down.setInterpolator(lin);
 			operatingAnim_Down.setFillAfter(true);
 		}
 		v.startAnimation(operatingAnim_Down);
 	}

 	private void clearAnimView(View v) {
 		if (v != null) {
 			v.clearAnimation();
 		}
 	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Password mode only reacts when the password was auto-filled. A change that leaves the
		// field empty with no characters inserted brings the icon back and switches to plain text.
		// Any other change, such as typing after the fill, keeps the text masked.
		if (OPERATION_TYPE_PASSWORD.equals(mOperationType)) {
			
			//自动填充密码时
			if (isAutoPwd) {
				//输入框已被清空时，直接恢复密码输入框功能
				if (TextUtils.isEmpty(s)&&count==0) {
					setAutoPwd_Off();
					setInputTypeText();
				}else{
					setPwdOff();
				}
			}
			
		}else if(OPERATION_TYPE_DROP.equals(mOperationType) || OPERATION_TYPE_NONE.equals(mOperationType)){
			//手动输入时监听
			if (!TextUtils.isEmpty(s) && (before > 0 || count > 0)) {
				if(mOnDropTextChangedListener != null) {
					mOnDropTextChangedListener.onTextChanged();
				}
			}
		}
	}
	

	@Override
	public void afterTextChanged(Editable s) {

	}
	
	public void setDropEtTextChangedListener(OnDropTextChangedListener listener) {
		mOnDropTextChangedListener = listener;
	}
	
	public interface OnDropTextChangedListener {
		void onTextChanged();
	}
	
	public interface OnEtFocusChangeListener {
		void onEtFocusChange(View v,boolean hasFocus);
	}
	
	public interface OnEtDropListener {
		void onEtDrop(View v,boolean isDrop);
	}
	
}
