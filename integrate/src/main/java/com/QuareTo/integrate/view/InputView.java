/*
 * An EditText that shows a clear icon at its right edge while it is focused and holds text, and
 * empties itself when that icon is tapped. A built-in TextWatcher updates the icon on every change
 * and forwards all three callbacks to one optional MyTextWatcher. The focus listener shows or
 * hides the icon when focus moves. The icon is the right compound drawable set in the layout, or a
 * default selector if none is set.
 */
package com.QuareTo.integrate.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.QuareTo.integrate.R;

@SuppressLint("AppCompatCustomView")
public class   InputView extends EditText implements View.OnFocusChangeListener {
    /**
     * 删除按钮的引用
     */
    private Drawable mClearDrawable;
    Context context=null;
    MyTextWatcher myTextWatcher=null;
    /**
     * 控件是否有焦点
     */
    public boolean hasFoucs,hasWord=false;
    public TextView footerView=null;
 public InputView(Context context) {
  super(context);
     this.context=context;
  initView();
       addTextChangedListener(watcher);
 }

 public InputView(Context context, AttributeSet attrs) {
  super(context, attrs);
  this.context=context;
  initView();
        addTextChangedListener(watcher);
 }

 public InputView(Context context, AttributeSet attrs, int defStyle) {

  super(context, attrs, defStyle);
 }

 private void initView() {
  // Index 2 of getCompoundDrawables is the right drawable. Its bounds must be set here because
  // setCompoundDrawables draws using the bounds already on the drawable.
  mClearDrawable = getCompoundDrawables()[2];
  if (mClearDrawable == null) {

   mClearDrawable = getResources().getDrawable( R.drawable.input_clear_selector);
  }
  mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(),mClearDrawable.getIntrinsicHeight());
  setClearIconVisible(false);
  setOnFocusChangeListener(this);
 }
   TextWatcher watcher = new TextWatcher() {

       @Override
       public void onTextChanged(CharSequence s, int start, int before, int count) {
           // Only a focused field shows the icon, so text that is set while the field is unfocused
           // leaves the icon hidden.
           if(hasFoucs){
               setClearIconVisible(s.length() > 0);
           }
           if(myTextWatcher!=null)myTextWatcher.onTextChanged(s,start,before,count);

       }

       @Override
       public void beforeTextChanged(CharSequence s, int start, int count,
                                     int after) {
           if(myTextWatcher!=null)myTextWatcher.beforeTextChanged(s,start,count,after);
       }

       @Override
       public void afterTextChanged(Editable s) {
           int n=s.length();

           if(myTextWatcher!=null)myTextWatcher.afterTextChanged(s);
      }


   };
    public interface MyTextWatcher{
     void onTextChanged(CharSequence s, int start, int before, int count);

    void beforeTextChanged(CharSequence s, int start, int count,
                                  int after);

    void afterTextChanged(Editable s);
}
    /**
     * Only one external watcher is held, so a second call replaces the first.
     */
    public void addMyTextWatcher(MyTextWatcher watcher){
        this.myTextWatcher=watcher;
    }
    public void removeMyTextWatcher(){
        this.myTextWatcher=null;
    }



 @Override
 public void onFocusChange(View v, boolean hasFocus) {
     hasFoucs=hasFocus;
  if (hasFocus) {
   setClearIconVisible(getText().length() > 0);
  } else {
   setClearIconVisible(false);
  }
 }


 @Override
 public boolean onTouchEvent(MotionEvent event) {
     // The right drawable is non-null only while the icon is shown, so taps are ignored while it
     // is hidden.
     if(getCompoundDrawables()[2]!=null){
         if (event.getAction() == MotionEvent.ACTION_UP) {
          // A tap counts when its x falls in the icon's strip just inside the right padding. For
          // example, with width 300, right padding 10 and a 40 px icon, x must be between 250 and
          // 290.
          boolean touchable = event.getX() > (getWidth()- getPaddingRight() - mClearDrawable.getIntrinsicWidth())
           && (event.getX() < ((getWidth() - getPaddingRight())));
          if (touchable) {
           setText("");
          }
         }
     }

  return super.onTouchEvent(event);
 }

 /**
  * 设置清除图标的显示与隐藏， 调用setCompoundDrawables为EditText绘制上去
  *
  * @param visible
  */
 protected void setClearIconVisible(boolean visible) {
  Drawable right = visible ? mClearDrawable : null;
  setCompoundDrawables(getCompoundDrawables()[0],
    getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
 }



}
