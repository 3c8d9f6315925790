/*
 * Integer stepper with minus and plus buttons around an EditText, where clicks move the value by
 * one between minValue and maxValue and typing replaces it. Clicks run add or reduce, which store
 * the result with setValue and then notify OnValueChangeListener. Typed text is parsed by the
 * TextWatcher that input installs and reported to OnValueInputListener. setValue raises isAdd so
 * the watcher ignores the text change that setValue itself causes.
 */
package com.QuareTo.integrate.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.QuareTo.integrate.R;

/**
 * 增加和减少界面插件
 * 
 */
public class adderEdtView extends LinearLayout implements View.OnClickListener {

	private final EditText tvCount;
	/**
	 * Starts at 1 unless the inflated EditText already holds a number, which the constructor reads
	 * through getValue.
	 */
	private int value = 1;
	private int minValue = Integer.MIN_VALUE;
	private int maxValue = Integer.MAX_VALUE;
	/**
	 * Raised by setValue before setText and lowered by the watcher on the next afterTextChanged.
	 */
	private boolean isAdd = false;

	public adderEdtView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = View.inflate(context, R.layout.number_adder_edt, this);
		ImageView btnMin = (ImageView) view.findViewById(R.id.btn_reduce);
		tvCount = (EditText) view.findViewById(R.id.tv_count);
		ImageView btnAdd = (ImageView) view.findViewById(R.id.btn_add);

		// 给减号和加号按钮设置点击监听器
		btnMin.setOnClickListener(this);
		btnAdd.setOnClickListener(this);

		// 给显示数值的tv赋值
		setValue(getValue());
		// Clears the flag left by setValue, because no watcher existed yet to lower it and the
		// first user edit would otherwise be ignored.
		isAdd = false;
		input();
	}

	private void reduce() {
		// 判断当前值是否大于最小值，并修改当前值
		if (value > minValue) {
			// The strict guard keeps value from passing minValue, so with the default bound the
			// decrement cannot overflow.
			value--;
		}
		// 重新给显示数值的tv赋值
		setValue(value);

		// 如果数值改变监听器不为空，即调用数值改变的抽象方法
		if (onValueChangeListene != null) {
			onValueChangeListene.onValueChange(value);
		}
	}

	private void add() {
		// 判断当前值是否小于最大值
		if (value < maxValue) {
			value++;
		}
		// 重新给显示数值的tv赋值
		setValue(value);

		// 如果数值改变监听器不为空，即调用数值改变的抽象方法
		if (onValueChangeListene != null) {
			onValueChangeListene.onValueChange(value);
		}
	}

	private void input() {

		tvCount.addTextChangedListener(new TextWatcher() {// 实时更新文本内容

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (isAdd) {// 如果是加减操作要改变数值，直接跳过，不能用户输入操作editText导致循环调用
					isAdd = false;
					return;
				}
				// Empty text, as left by the focus handler, changes nothing and notifies no one.
				if (!"".equals(s.toString())) {
					String inputNumber = s.toString().trim();
					if (inputNumber != null) {
						if (inputNumber.contains("."))// 放弃.的输入
							return;
						// A lone "-" or a number beyond int range is ignored and the previous
						// value kept.
						try {
							value = Integer.valueOf(inputNumber);
						} catch (NumberFormatException e) {
							return;
						}
					}
					System.out.println(":::::::::::::::::::::afterTextChanged");
					if (onValueInputListener != null) {
						onValueInputListener.onValueInput(value);
					}
				}
			}
		});
	tvCount.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
                // Clears an exact "0" on focus so the user types a number without deleting first.
                if(hasFocus&&"0".equals(tvCount.getText().toString().trim()))	{
                	tvCount.setText("");

                }
                
				
			}
		});

	}

	/**
	 * 获取当前数值
	 * 
	 */
	public int getValue() {
		// Reads the text each call, so a typed number replaces the stored value; empty text keeps
		// the previous one.
		String countStr = tvCount.getText().toString().trim();
		if (countStr != null && !"".equals(countStr)) {
			value = Integer.valueOf(countStr);
		}
		return value;
	}

	/**
	 * 设置当前数值
	 * 
	 * @param value
	 */
	public void setValue(int value) {
		// Set before setText because afterTextChanged fires during that call.
		isAdd = true;
		this.value = value;
		tvCount.setText("" + value);
	}

	/**
	 * 获取最小值
	 * 
	 */
	public int getMinValue() {
		return minValue;
	}

	/**
	 * 设置最小值
	 * 
	 */
	public void setMinValue(int minValue) {
		// Does not clamp the current value; only later reduce calls respect it.
		this.minValue = minValue;
	}

	/**
	 * 获取最大值
	 * 
	 */
	public int getMaxValue() {
		return maxValue;
	}

	/**
	 * 设置最大值
	 * 
	 */
	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}

	@Override
	public void onClick(View v) {
		// Both buttons share this listener, so the view id decides the step direction.
		int id = v.getId();
		if (id == R.id.btn_add) {
			add();
		} else if (id == R.id.btn_reduce) {
			reduce();
		}
	}

	private OnValueChangeListener onValueChangeListene;
	private OnValueInputListener onValueInputListener;

	/**
	 * 点击加减的回调方法
	 * 
	 */
	public interface OnValueChangeListener {
		public void onValueChange(int value);
	}

	/**
	 * 输入EditText的回调方法
	 * 
	 */
	public interface OnValueInputListener {

		public void onValueInput(int value);
	}

	public void setOnValueChangeListene(
			OnValueChangeListener onValueChangeListene) {
		this.onValueChangeListene = onValueChangeListene;
	}

	public void setOnValueInputListene(
			OnValueInputListener onValueInputListener) {
		this.onValueInputListener = onValueInputListener;
	}

}
