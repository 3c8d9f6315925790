/*
 * Stepper with minus and plus buttons around an EditText, holding a double that clicks change by
 * one between minValue and maxValue and that typing replaces. Clicks go through add or reduce,
 * which store the result with setValue and then notify OnValueChangeListener. Typed text is parsed
 * in the TextWatcher set up by input and reported to OnValueInputListener. The isAdd flag is
 * raised by setValue and cleared by the watcher, so the watcher skips the text change that
 * setValue itself causes.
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

import java.math.BigDecimal;

/**
 * 增加和减少界面插件
 * 
 */
public class adderEdtDoubleView extends LinearLayout implements View.OnClickListener {

	private final EditText tvCount;
	/**
	 * Starts at 1, but the constructor replaces it with any number already present in the inflated
	 * EditText.
	 */
	private double value = 1;
	private double minValue = Integer.MIN_VALUE;
	private double maxValue = Integer.MAX_VALUE;
	/**
	 * Raised just before a programmatic setText so the next afterTextChanged is skipped; only the
	 * watcher or the constructor lowers it.
	 */
	private boolean isAdd = false;

	public adderEdtDoubleView(Context context, AttributeSet attrs) {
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
		// The watcher is attached only after this, so the flag raised by setValue would otherwise
		// stay set and swallow the user's first edit.
		isAdd = false;
		input();
	}

	private void reduce() {
		// 判断当前值是否大于最小值，并修改当前值
		if (value > minValue) {
			if (value > 0 && value < 1) {
				value = -value - 1;
			} else
				value = subDouble();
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
			if (value < 0 && value > -1) {
				value = -value + 1;
			} else
				value = addDouble();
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
				// Empty text, such as after the focus handler clears a "0", changes nothing and
				// notifies no one.
				if (!"".equals(s.toString())) {
					String inputNumber = s.toString().trim();
					if (inputNumber != null) {
						if (inputNumber.contains("-"))// 放弃-的输入
							return;
						// Input such as "." alone is not a number and is skipped, keeping the previous value.
						try {
							value = Double.valueOf(inputNumber);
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
                // Matches only the exact text "0", which is cleared when the field gains focus so
                // typing starts fresh.
                if(hasFocus&&"0".equals(tvCount.getText().toString().trim()))	{
                	tvCount.setText("");

                }
                
				
			}
		});

	}

	/**
	 * 加法运算：当前值加1
	 * 
	 */
	public double addDouble() {
		// Adds through BigDecimal built from each double's decimal string, so the sum follows the
		// shown digits, e.g. 2.2 + 1 gives 3.2.
		BigDecimal b1 = new BigDecimal(Double.valueOf(value).toString());
		BigDecimal b2 = new BigDecimal(Double.valueOf(1).toString());
		return b1.add(b2).doubleValue();
	}

	/**
	 * 减法运算：当前值减1
	 * 
	 */
	public double subDouble() {
		// Same decimal route as addDouble, e.g. 3.2 - 1 gives 2.2.
		BigDecimal b1 = new BigDecimal(Double.valueOf(value).toString());
		BigDecimal b2 = new BigDecimal(Double.valueOf(1).toString());
		return b1.subtract(b2).doubleValue();

	}

	/**
	 * 获取当前数值
	 * 
	 */
	public double getValue() {
		// Re-reads the text on each call, so a typed number wins over the stored value; empty text
		// keeps the last value.
		String countStr = tvCount.getText().toString().trim();
		if (countStr != null && !"".equals(countStr)) {
			value = Double.valueOf(countStr);
		}
		return value;
	}

	/**
	 * 设置当前数值
	 * 
	 * @param value
	 */
	public void setValue(double value) {
		// afterTextChanged runs inside setText, so the flag must be raised before the text is
		// replaced.
		isAdd = true;
		this.value = value;
		// Concatenation uses Double.toString, so whole numbers show with ".0", e.g. 3 becomes
		// "3.0".
		tvCount.setText("" + value);
	}

	/**
	 * 获取最小值
	 * 
	 */
	public double getMinValue() {
		return minValue;
	}

	/**
	 * 设置最小值
	 * 
	 */
	public void setMinValue(double minValue) {
		// Does not clamp the current value; only later reduce calls respect the new bound.
		this.minValue = minValue;
	}

	/**
	 * 获取最大值
	 * 
	 */
	public double getMaxValue() {
		return maxValue;
	}

	/**
	 * 设置最大值
	 * 
	 */
	public void setMaxValue(double maxValue) {
		this.maxValue = maxValue;
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id, since both buttons share this one listener.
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
		public void onValueChange(double value);
	}

	/**
	 * 输入EditText的回调方法
	 * 
	 */
	public interface OnValueInputListener {

		public void onValueInput(double value);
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
