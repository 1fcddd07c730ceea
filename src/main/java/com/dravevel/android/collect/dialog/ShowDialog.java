/*
 * Builds modal dialogs from layout resources: a single-choice list, a multi-choice list and a
 * two-button prompt. The list dialogs create one row per EType item, with an id equal to a fixed
 * base plus the item's index. On confirm they turn the checked ids back into indexes and rewrite
 * each item's select flag. They then write the chosen keys into an optional TextView, dismiss, and
 * pass the updated list with the chosen value or comma-joined values to the DialogInterface
 * callback. The last dialog shown, its window and its check boxes sit in static fields, and the
 * click handlers read these when clicked, so they act on whichever dialog was shown last.
 */
package com.dravevel.android.collect.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dravevel.android.collect.common.Utils;

import demo.daqsoft.com.vediotest.R;

import java.util.ArrayList;

/**
 * 这是一个显示dialog的工具类
 */
public class ShowDialog {

    /**
     * Receives the item list with its select flags rewritten. The value is one item's value from
     * the radio dialog, or the comma-joined values from getTypeId from the check dialog.
     */
    public interface DialogInterface {
        void returnData(ArrayList<EType> types, String value);
    }

    /**
     * Called by showDialog's confirm button before the prompt is dismissed; cancelling does not
     * call it.
     */
    public interface DialogInterfaceOne {
        void clickSure();
    }

    /**
     * Rebuilt by each addCheckBox call in row order, so index 0 is the first row; the check
     * listeners read it at event time.
     */
    static ArrayList<ValueCheckBox> checkBoxs = null;
    /**
     * Replaced by every show method; the cancel and confirm handlers dismiss whatever dialog this
     * holds at click time.
     */
    static AlertDialog dialog = null;

    /**
     * Window of the last list dialog; the check dialog's confirm handler finds its boxes through
     * it by id.
     */
    private static Window window;

    /**
     * 单选对话框
     *
     * @param context
     * @param title       对话框标题
     * @param types       显示信息的集合
     * @param showContent 显示内容的textview
     */
    public static void showRadioDialog(Activity context, String title, TextView showContent, final ArrayList<EType> types, final DialogInterface interfac) {
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        window = dialog.getWindow();
        window.setContentView(R.layout.dialog_radiogroup);

        TextView tv_dialog_rg_title = window.findViewById(R.id.tv_dialog_rg_title);
        tv_dialog_rg_title.setText(title);
        final ScrollView sv = window.findViewById(R.id.sv_in_dialog);
        final RadioGroup rg = window.findViewById(R.id.rg_dialog_rg);
        // Rows get ids 101315 + index; the returned height of one row is used below to scroll.
        final int childHeight = addRadioButton(context, rg, types);
        // Posted so the scroll runs after the ScrollView has laid out its rows. It finds the first
        // selected item and scrolls so that item sits one row below the top; e.g. with rows 120 px
        // high and item 3 selected it scrolls to y = 240. When the first item is selected or none
        // is, t stays 0 and nothing scrolls.
        sv.post(new Runnable() {
            @Override
            public void run() {
                int t = 0;
                for (int i = 0; i < types.size(); i++) {
                    if (types.get(i).isSelect()) {
                        t = i;
                        break;
                    }
                }
                if (t > 0)
                    sv.scrollTo(0, childHeight * (t - 1));
            }
        });

        ImageButton ib = window.findViewById(R.id.ib_dialog_rg_cancel);
        Button ok = window.findViewById(R.id.btn_dialog_rb_ok);
        ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing checked the dialog stays open.
                if (rg.getCheckedRadioButtonId() == -1)
                    return;
                // Turns the checked id back into a list index, e.g. id 101317 gives item 2; this
                // relies on addRadioButton assigning ids in list order.
                EType type = types.get(rg.getCheckedRadioButtonId() - 101315);
                // Marks only the chosen item selected and clears every other one, so the list
                // carries a single selection into the next call.
                for (int i = 0, size = types.size(); i < size; i++) {
                    if (i == rg.getCheckedRadioButtonId() - 101315) {
                        if (showContent != null) {
                            showContent.setText(type.getKey());
                        }
                        types.get(i).setSelect(true);
                    } else
                        types.get(i).setSelect(false);
                }
                // Dismisses before the callback, which then gets the chosen item's value as a
                // string.
                dialog.dismiss();
                interfac.returnData(types, "" + type.getValue());
            }
        });
    }

    /**
     * 多选对话框
     *
     * @param context     上下文
     * @param title       显示的标题
     * @param showContent 显示内容的视图
     * @param types       类型信息
     * @param interfac    数据回调接口
     */
    public static void showCheckDialog(Activity context, String title, TextView showContent, final ArrayList<EType> types, final ShowDialog.DialogInterface interfac) {
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        window = dialog.getWindow();
        window.setContentView(R.layout.dialog_check);
        TextView tv_dialog_cb_title = window.findViewById(R.id.tv_dialog_cb_title);
        tv_dialog_cb_title.setText(title);
        LinearLayout ll = window.findViewById(R.id.ll_dialog_cbs);
        // One check box per item, with ids 102515 + index, each checked from its item's select
        // flag.
        addCheckBox(context, ll, types);
        ImageButton ib = window.findViewById(R.id.ib_dialog_cb_cancel);
        Button btnSure = window.findViewById(R.id.tv_dialog_cb_ok);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the keys of checked boxes, each followed by a comma, while copying
                // every box's state into its item's select flag; e.g. keys A and C checked give
                // "A,C," before trimming.
                String selectStr = "";
                int size = types.size();
                for (int i = 0; i < size; i++) {
                    // Looks each box up by id, so the ids set in addCheckBox must match list
                    // positions.
                    ValueCheckBox cb = window.findViewById(102515 + i);
                    if (cb.isChecked()) {
                        selectStr += types.get(i).getKey() + ",";
                        types.get(i).setSelect(true);
                    } else {
                        types.get(i).setSelect(false);
                    }
                }
                // Spaces and newlines are stripped from the keys and the trailing comma dropped,
                // so "A,C," becomes "A,C"; when Utils.isnotNull rejects the string, placeholder
                // text is shown instead.
                if (Utils.isnotNull(selectStr)) {
                    selectStr = selectStr.replace(" ", "").replace("\n", "");
                    selectStr = selectStr.substring(0, selectStr.length() - 1);
                } else
                    selectStr = "请选择";
                // Comma-joined values of the selected items, or empty when none is selected.
                String typeId = getTypeId(types);
                if (showContent != null) showContent.setText(selectStr);
                dialog.dismiss();
                interfac.returnData(types, typeId);
            }
        });
        ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    private static void addCheckBox(Context context, LinearLayout ll, ArrayList<EType> types) {
        if (types != null) {
            checkBoxs = new ArrayList<>();
            for (int i = 0, size = types.size(); i < size; i++) {
                EType type = types.get(i);
                ValueCheckBox cb = new ValueCheckBox(context);
                // The first box acts as select-all: checking it checks every box, and unchecking
                // any other box unchecks the first. Unchecking the first clears nothing else, and
                // the cascaded setChecked calls reach this listener with states that cause no
                // further change.
                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        int boxsize = checkBoxs.size();
                        if (buttonView.getId() == 102515) {
                            //判断全选
                            if (isChecked) {
                                for (int i = 0; i < boxsize; i++) {
                                    checkBoxs.get(i).setChecked(true);
                                }
                            }
                        } else if (buttonView.getId() != 102515 && boxsize >= 1) {
                            //其他checkbox监听事件
                            if (!isChecked)
                                checkBoxs.get(0).setChecked(false);
                        }
                    }
                });
                // The newlines and leading spaces only pad the row; the confirm handler reads keys
                // from the list, not from this text.
                cb.setText("\n    " + type.getKey() + "\n");
                cb.setValue(type.getValue());
                // The listener is already attached here, but the box has no id yet and is not in
                // checkBoxs, so restoring a checked state changes no other box.
                cb.setChecked(type.isSelect());
                cb.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                cb.setButtonDrawable(android.R.color.transparent);  //隐藏左边选框
                // Direction 1 puts the checked_select drawable on the left, where the hidden
                // button would have been.
                setViewDrawable(context, R.drawable.checked_select, cb, 1);
                cb.setBackgroundResource(R.drawable.stroke_rect_no_top);
                cb.setTextColor(context.getResources().getColor(android.R.color.black));
                cb.setId(102515 + i);
                checkBoxs.add(cb);
                LinearLayout.LayoutParams params_rb = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                ll.addView(cb, params_rb);
            }
        }
    }

    /**
     * Places a drawable on one side of a button: direction 1 left, 2 top, 3 right, 4 bottom; any
     * other value leaves the button unchanged.
     */
    public static void setViewDrawable(Context context, int id, Button view, int direction) {
        Drawable drawable = context.getResources().getDrawable(id);

        // setCompoundDrawables uses the bounds already on the drawable, so they are set to its
        // minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        switch (direction) {
            case 1:
                view.setCompoundDrawables(drawable, null, null, null);
                break;
            case 2:
                view.setCompoundDrawables(null, drawable, null, null);
                break;
            case 3:
                view.setCompoundDrawables(null, null, drawable, null);
                break;
            case 4:
                view.setCompoundDrawables(null, null, null, drawable);
                break;
            default:
                break;
        }
    }

    /**
     * Adds one radio button per item, with id 101315 + index, checked from the item's select flag.
     * Returns the height of a single row, or 0 when types is null.
     */
    private static int addRadioButton(Activity context, RadioGroup rg, ArrayList<EType> types) {
        RadioButton rb;
        int height = 0;
        if (types != null) {
            int size = types.size();
            LayoutInflater inflater = LayoutInflater.from(context);
            RadioGroup.LayoutParams params_rb = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT);
            // A throwaway row, measured with unspecified specs and never added to the group, gives
            // the row height used for scrolling.
            rb = (RadioButton) inflater.inflate(R.layout.item_add_radiogroup, null);
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            rb.measure(w, h);
            height = rb.getMeasuredHeight();

            for (int i = 0; i < size; i++) {
                EType type = types.get(i);
                rb = (RadioButton) inflater.inflate(R.layout.item_add_radiogroup, null);
                rb.setText(type.getKey());
                rb.setChecked(type.isSelect());
                rb.setId(101315 + i);
                rg.addView(rb, params_rb);

            }
        }
        return height;
    }

    /**
     * Joins the values of selected items with commas, e.g. selected values 3 and 7 give "3,7," and
     * then "3,7". With none selected, substring gets an end of -1 and throws, and the empty catch
     * leaves the result empty; null types also give an empty string.
     */
    public static String getTypeId(ArrayList<EType> types) {
        String type = "";
        if (types != null) {
            try {
                for (int i = 0, size = types.size(); i < size; i++) {
                    type += (types.get(i).isSelect() ? types.get(i).getValue() + "," : "");
                }
                type = type.substring(0, type.length() - 1);
            } catch (Exception e) {
            }
        }
        return type;
    }

    public static void showDialog(Context context, String title, String description,
                                  final DialogInterfaceOne iterface) {
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        // This local window shadows the static field, so the prompt leaves the list dialogs'
        // window untouched.
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_tip);
        TextView dialog_tip_tv_title = window.findViewById(R.id.dialog_tip_tv_title);
        // The default title stays unless Utils.isnotNull accepts the given title.
        dialog_tip_tv_title.setText("温馨提示");
        if (Utils.isnotNull(title)) dialog_tip_tv_title.setText(title);
        TextView dialog_tip_tv_content = window.findViewById(R.id.dialog_tip_tv_content);
        Button dialog_tip_btn_cancle = window.findViewById(R.id.dialog_tip_btn_cancle);
        Button dialog_tip_btn_sure = window.findViewById(R.id.dialog_tip_btn_sure);
        dialog_tip_tv_content.setText(description);
        dialog_tip_btn_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog_tip_btn_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirm runs the callback, then dismisses; cancel only dismisses.
                iterface.clickSure();
                dialog.dismiss();
            }
        });
    }


}
