/*
 * Binds each StudentAttendance record to one list row of the attendance screen. Rows show either
 * the edit controls (class-status and phone-status buttons) or the read-only summary, depending on
 * edit mode and the current lesson. Taps are never written back into the list here. Each button's
 * MyClickListener reports a status code and the row position to the registered
 * StateChangeInterface, which is expected to update the data and refresh the adapter. The late and
 * leave-early buttons also open a number picker whose minute count is passed back through
 * changeScrore. getView and its private helpers share the viewholer and dataItem fields, so the
 * helpers only see the row currently being bound.
 */
package com.drasato.studybroad.ui.classmodule.attendance.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.TeacherApplication;
import com.drasato.studybroad.customview.UserImageView;
import com.drasato.studybroad.customview.dialog.NumSelectDialog;
import com.drasato.studybroad.tool.StringUtils;
import com.drasato.studybroad.ui.classmodule.attendance.activity.AttendanceActivity;
import com.drasato.studybroad.ui.classmodule.attendance.bean.ClassLesson;
import com.drasato.studybroad.ui.classmodule.attendance.bean.StudentAttendance;

import java.util.ArrayList;

public class AttendanceAdapter extends BaseAdapter{

    /**
     * Used for inflating, colour lookups and, on the late and leave-early taps, cast to
     * AttendanceActivity. It must be that activity for those taps to open the picker.
     */
    Context mContext;
    private LayoutInflater inflater;
    /**
     * The rows to display. It is read again at click time by position, so it must stay non-null
     * and must still hold the tapped row when a listener fires.
     */
    ArrayList<StudentAttendance> saDataList;
    /**
     * The record of the row being bound in the latest getView call. It is overwritten for every
     * row, so it is only meaningful during that call.
     */
    StudentAttendance dataItem;
    /**
     * When true, every row shows the edit controls regardless of the lesson's attendanceStatus.
     */
    boolean editMode;
    private StateChangeInterface stateChangeInterface;
    /**
     * Holder of the row currently being bound. The private set...State helpers write through this
     * field, so they are only valid right after getView assigns it.
     */
    ViewHolder viewholer;
    /**
     * Phone-status controls are shown only when this equals 1. Any other value, including the
     * default 0, hides them.
     */
    int collectPhoneState;//收集手机的状态

    public AttendanceAdapter(Context ctx, ArrayList<StudentAttendance> saDataList) {
        this.mContext = ctx;
        this.saDataList = saDataList;
        inflater = LayoutInflater.from(mContext);
    }

    public void setSateChangeListener(StateChangeInterface stateChangeInterface){
        this.stateChangeInterface = stateChangeInterface;
    }

    /**
     * Caches the row's child views on the row's tag, so recycled rows skip findViewById.
     */
    class ViewHolder {
        UserImageView iv_avatar;
        ImageView iv_sex;
        TextView tv_name;
        TextView tv_no;
        LinearLayout llt_state;
        LinearLayout llt_edit_state;
        TextView tv_phone_sate;//此项为显示已选择的手机状态
        TextView tv_class_state;//此项为显示已选择的上课状态
        TextView tv_class_truant;
        TextView tv_class_leave;
        TextView tv_class_belate;
        TextView tv_class_tardy;
        TextView tv_class_regular;
        LinearLayout llt_phone_state;
        TextView tv_phone_refused;
        TextView tv_phone_without;
        TextView tv_phone_charging;
        TextView tv_phone_handin;
        public ImageView ic_class_type;
        public View state_line;
        public TextView tv_delayTime;
    }

    /**
     * Read by getView outside edit mode. It must be set before the list renders in that mode, or
     * attendanceStatus cannot be read.
     */
    ClassLesson classLesson;
    public void setCurrentClassLesson(ClassLesson classLesson){
        this.classLesson = classLesson;
    }
    /**
     * Does not redraw by itself. Visible rows keep their old layout until the next
     * notifyDataSetChanged.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Unlike setEditMode, this redraws at once because the phone controls' visibility depends on
     * the stored state.
     */
    public void  setCollectPhoneState(int state){
        this.collectPhoneState=state;
        notifyDataSetChanged();
    }

    /**
     * Swaps in a new list reference and redraws. Listeners created earlier look up rows in
     * whichever list is current when they are tapped.
     */
    public void updataforlist(ArrayList<StudentAttendance> saDataList) {
        this.saDataList = saDataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Yields the list size. An empty list gives 0, and the list itself must not be null.
        return saDataList.size()>0?saDataList.size():0;
    }

    @Override
    public Object getItem(int position) {
        return saDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    /**
     * Builds or recycles a row, then fills it in a fixed order. It chooses the layout mode,
     * applies phone visibility, fills the texts and avatar, attaches fresh listeners, marks the
     * selected states, and sets the status line and class-type icon. The order matters:
     * setClassState runs after setPhoneStateView and may hide the phone row again.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled view already carries its holder in the tag. Only a fresh inflation needs the
        // lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_attendance, null);
            viewholer = new ViewHolder();
            viewholer.iv_avatar = (UserImageView) convertView.findViewById(R.id.iv_avatar);
            viewholer.iv_sex = (ImageView) convertView.findViewById(R.id.iv_sex);
            viewholer.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewholer.tv_no = (TextView) convertView.findViewById(R.id.tv_no);
            viewholer.llt_state = (LinearLayout) convertView.findViewById(R.id.llt_state);
            viewholer.llt_edit_state = (LinearLayout) convertView.findViewById(R.id.llt_edit_state);
            viewholer.tv_phone_sate = (TextView) convertView.findViewById(R.id.tv_phone_sate);
            viewholer.tv_class_state = (TextView) convertView.findViewById(R.id.tv_class_state);

            viewholer.tv_class_truant = (TextView) convertView.findViewById(R.id.tv_class_truant);
            viewholer.tv_class_leave = (TextView) convertView.findViewById(R.id.tv_class_leave);
            viewholer.tv_class_belate = (TextView) convertView.findViewById(R.id.tv_class_belate);
            viewholer.tv_class_tardy = (TextView) convertView.findViewById(R.id.tv_class_tardy);
            viewholer.tv_class_regular = (TextView) convertView.findViewById(R.id.tv_class_regular);
            viewholer.llt_phone_state = (LinearLayout) convertView.findViewById(R.id.llt_phone_state);
            viewholer.tv_phone_refused = (TextView) convertView.findViewById(R.id.tv_phone_refused);
            viewholer.tv_phone_without = (TextView) convertView.findViewById(R.id.tv_phone_without);
            viewholer.tv_phone_charging = (TextView) convertView.findViewById(R.id.tv_phone_charging);
            viewholer.tv_phone_handin = (TextView) convertView.findViewById(R.id.tv_phone_handin);
            viewholer.ic_class_type= (ImageView) convertView.findViewById(R.id.ic_class_type);
            viewholer.state_line= (View) convertView.findViewById(R.id.state_line);
            viewholer.tv_delayTime= (TextView) convertView.findViewById(R.id.tv_delayTime);
            convertView.setTag(viewholer);
        } else {
            viewholer = (ViewHolder) convertView.getTag();
        }

        dataItem = saDataList.get(position);

        // Edit mode always shows the editable controls. Otherwise the lesson's attendanceStatus
        // decides: above 0 shows the read-only summary, 0 or below falls back to the editable
        // controls.
        if(editMode){
            viewholer.llt_state.setVisibility(View.GONE);
            viewholer.llt_edit_state.setVisibility(View.VISIBLE);
            // The delay label appears only for late ("3") or leave-early ("5") records with a
            // positive delay_time. For example, delay_time 15 with attendance "3" shows the late
            // text with 15 minutes. A zero or negative delay hides the label.
            if(dataItem.delay_time>0) {
                if ("3".equals(dataItem.attendance)){
                    viewholer.tv_delayTime.setVisibility(View.VISIBLE);
                    viewholer.tv_delayTime.setText("迟到(" + dataItem.delay_time + "分钟)");
                }
                else if("5".equals(dataItem.attendance)){
                    viewholer.tv_delayTime.setVisibility(View.VISIBLE);
                    viewholer.tv_delayTime.setText("早退(" + dataItem.delay_time + "分钟)");
                }
            }
            else{
                viewholer.tv_delayTime.setVisibility(View.GONE);
            }
        }else{
            // A lesson whose attendance is already recorded (status above 0) shows only the
            // summary and hides the delay label.
            if(classLesson.attendanceStatus>0){
                viewholer.llt_state.setVisibility(View.VISIBLE);
                viewholer.llt_edit_state.setVisibility(View.GONE);
                viewholer.tv_delayTime.setVisibility(View.GONE);
            }else{
                viewholer.llt_state.setVisibility(View.GONE);
                viewholer.llt_edit_state.setVisibility(View.VISIBLE);
                if(dataItem.delay_time>0) {
                    if ("3".equals(dataItem.attendance)){
                        viewholer.tv_delayTime.setVisibility(View.VISIBLE);
                        viewholer.tv_delayTime.setText("迟到(" + dataItem.delay_time + "分钟)");
                    }
                    else if("5".equals(dataItem.attendance)){
                        viewholer.tv_delayTime.setVisibility(View.VISIBLE);
                        viewholer.tv_delayTime.setText("早退(" + dataItem.delay_time + "分钟)");
                    }
                }
                else{
                    viewholer.tv_delayTime.setVisibility(View.GONE);
                }
            }
        }
        // Applies the collectPhoneState switch first. setClassState below may then hide the phone
        // row for truant and leave records.
        setPhoneStateView();

        // An empty or null name falls back to a placeholder text, and likewise for the student
        // code below.
        if (TextUtils.isEmpty(dataItem.sName)) {
            viewholer.tv_name.setText("暂无姓名");
        } else {
            viewholer.tv_name.setText(dataItem.sName);
        }

        if (TextUtils.isEmpty(dataItem.sCode)) {
            viewholer.tv_no.setText("暂无学号");
        } else {
            viewholer.tv_no.setText(dataItem.sCode);
        }

        // Only the gender code "1" gets the man icon. Every other value, including null, gets the
        // woman icon.
        if ("1".equals(dataItem.nGender)) {
            viewholer.iv_sex.setImageResource(R.drawable.man_icon);
        } else {
            viewholer.iv_sex.setImageResource(R.drawable.woman_icon);
        }

        // With no icon URL, the avatar is drawn from the name. Its background index is position %
        // 5 for real students and 6 when UID is 0. For example, position 7 gives background 2.
        if (!StringUtils.isEmpty(dataItem.IconUrl)) {
            viewholer.iv_avatar.setImageUrl(dataItem.IconUrl);
        } else {
            viewholer.iv_avatar.setImageName(dataItem.sName);
            if (dataItem.UID != 0) {
                viewholer.iv_avatar.setBG(position %5);
            } else {
                viewholer.iv_avatar.setBG(6);
            }
        }

        // A new listener is created for every bind, so each button carries the position of the row
        // it currently shows. This keeps recycled rows from reporting a stale position.
        viewholer.tv_class_truant.setOnClickListener(new MyClickListener(position));
        viewholer.tv_class_leave.setOnClickListener(new MyClickListener(position));
        viewholer.tv_class_belate.setOnClickListener(new MyClickListener(position));
        viewholer.tv_class_tardy.setOnClickListener(new MyClickListener(position));
        viewholer.tv_class_regular.setOnClickListener(new MyClickListener(position));
        viewholer.tv_phone_refused.setOnClickListener(new MyClickListener(position));
        viewholer.tv_phone_without.setOnClickListener(new MyClickListener(position));
        viewholer.tv_phone_charging.setOnClickListener(new MyClickListener(position));
        viewholer.tv_phone_handin.setOnClickListener(new MyClickListener(position));

        setClassState(dataItem);
        setPhoneState(dataItem);
        //设置课上状态布局说明
      if(dataItem.collect_phone!=null) {
          // The status line appears only when a phone status exists. Codes "1" and "2" colour it
          // red, and any other non-null code colours it black.
          viewholer.state_line.setVisibility(View.VISIBLE);
          if (dataItem.collect_phone.equals("1") || dataItem.collect_phone.equals("2")) {

              viewholer.state_line.setBackgroundColor(mContext.getResources().getColor(R.color.red_default));
          }
          else{
              viewholer.state_line.setBackgroundColor(mContext.getResources().getColor(R.color.black));
          }
      }
        else{
          viewholer.state_line.setVisibility(View.GONE);
      }


        // bValid, nInType and nOutType must be non-null because equals is called on them. For
        // valid records, nInType "2" or "4" shows one icon. For other records, nOutType "2", "3"
        // and "4" each pick their own icon, and any other value hides it.
        if (dataItem.getbValid().equals("1")){
            if (dataItem.getnInType().equals("2")||dataItem.getnInType().equals("4")){
                viewholer.ic_class_type.setVisibility(View.VISIBLE);
                viewholer.ic_class_type.setImageResource(R.drawable.ic_class_cha);
            }else{
                viewholer.ic_class_type.setVisibility(View.GONE);
            }

        }else if (dataItem.getnOutType().equals("2")){
            viewholer.ic_class_type.setVisibility(View.VISIBLE);
            viewholer.ic_class_type.setImageResource(R.drawable.ic_class_zhuan);
        }else if (dataItem.getnOutType().equals("3")){
            viewholer.ic_class_type.setVisibility(View.VISIBLE);
            viewholer.ic_class_type.setImageResource(R.drawable.ic_class_tui);
        }else if (dataItem.getnOutType().equals("4")){
            viewholer.ic_class_type.setVisibility(View.VISIBLE);
            viewholer.ic_class_type.setImageResource(R.drawable.ic_class_yan);
        }else{
            viewholer.ic_class_type.setVisibility(View.GONE);
        }


        return convertView;
    }

    /**
     * Toggles both the phone-button row and the phone summary text together, based only on
     * collectPhoneState.
     */
    private void setPhoneStateView() {
        if(collectPhoneState !=1){
            //收集手机状态关闭时隐藏手机状态
            viewholer.llt_phone_state.setVisibility(View.GONE);
            viewholer.tv_phone_sate.setVisibility(View.GONE);
        }else{
            viewholer.llt_phone_state.setVisibility(View.VISIBLE);
            viewholer.tv_phone_sate.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marks exactly one of the four phone buttons as selected for codes "1" to "4" and writes the
     * matching summary text. Codes "1" (refused) and "2" (not brought) are red, and "3" (charging)
     * and "4" (handed in) are black.
     */
    private void setPhoneState(StudentAttendance dataItem) {

        if("1".equals(dataItem.collect_phone)){
            viewholer.tv_phone_refused.setSelected(true);
            viewholer.tv_phone_without.setSelected(false);
            viewholer.tv_phone_charging.setSelected(false);
            viewholer.tv_phone_handin.setSelected(false);
            viewholer.tv_phone_sate.setText("拒交");
            viewholer.tv_phone_sate.setTextColor(mContext.getResources().getColor(R.color.red_default));
        }else if("2".equals(dataItem.collect_phone)){
            viewholer.tv_phone_refused.setSelected(false);
            viewholer.tv_phone_without.setSelected(true);
            viewholer.tv_phone_charging.setSelected(false);
            viewholer.tv_phone_handin.setSelected(false);
            viewholer.tv_phone_sate.setText("没带");
            viewholer.tv_phone_sate.setTextColor(mContext.getResources().getColor(R.color.red_default));
        }else if("3".equals(dataItem.collect_phone)){
            viewholer.tv_phone_refused.setSelected(false);
            viewholer.tv_phone_without.setSelected(false);
            viewholer.tv_phone_charging.setSelected(true);
            viewholer.tv_phone_handin.setSelected(false);
            viewholer.tv_phone_sate.setText("充电");
            viewholer.tv_phone_sate.setTextColor(mContext.getResources().getColor(R.color.black));
        }else if("4".equals(dataItem.collect_phone)){
            viewholer.tv_phone_refused.setSelected(false);
            viewholer.tv_phone_without.setSelected(false);
            viewholer.tv_phone_charging.setSelected(false);
            viewholer.tv_phone_handin.setSelected(true);
            viewholer.tv_phone_sate.setText("上交");
            viewholer.tv_phone_sate.setTextColor(mContext.getResources().getColor(R.color.black));
        }else{
            // An unknown or null code clears every selection and empties the summary text.
            viewholer.tv_phone_refused.setSelected(false);
            viewholer.tv_phone_without.setSelected(false);
            viewholer.tv_phone_charging.setSelected(false);
            viewholer.tv_phone_handin.setSelected(false);
            viewholer.tv_phone_sate.setText("");
        }
    }

    /**
     * Marks exactly one of the five class-status buttons as selected for codes "1" to "5" and
     * writes the summary text. Codes "4" (normal) is black, and the others are red.
     */
    private void setClassState(StudentAttendance dataItem) {

        if("1".equals(dataItem.attendance)){
            viewholer.tv_class_truant.setSelected(true);
            viewholer.tv_class_leave.setSelected(false);
            viewholer.tv_class_belate.setSelected(false);
            viewholer.tv_class_tardy.setSelected(false);
            viewholer.tv_class_regular.setSelected(false);
            viewholer.tv_class_state.setText("旷课");
            viewholer.tv_class_state.setTextColor(mContext.getResources().getColor(R.color.red_default));
            // Truant ("1") and leave ("2") records hide the phone buttons, since no phone status
            // applies.
            viewholer.llt_phone_state.setVisibility(View.GONE);
        }else if("2".equals(dataItem.attendance)){
            viewholer.tv_class_truant.setSelected(false);
            viewholer.tv_class_leave.setSelected(true);
            viewholer.tv_class_belate.setSelected(false);
            viewholer.tv_class_tardy.setSelected(false);
            viewholer.tv_class_regular.setSelected(false);
            viewholer.tv_class_state.setText("请假");
            viewholer.tv_class_state.setTextColor(mContext.getResources().getColor(R.color.red_default));
            viewholer.llt_phone_state.setVisibility(View.GONE);
        }else if("3".equals(dataItem.attendance)){
            viewholer.tv_class_truant.setSelected(false);
            viewholer.tv_class_leave.setSelected(false);
            viewholer.tv_class_belate.setSelected(true);
            viewholer.tv_class_tardy.setSelected(false);
            viewholer.tv_class_regular.setSelected(false);
            // A positive delay_time adds the minutes to the late text. For example, 10 gives the
            // late text with 10 minutes, while 0 gives the plain word.
            if(dataItem.delay_time>0){
                viewholer.tv_class_state.setText("迟到(" + dataItem.delay_time + "分钟)");
            }else{
                viewholer.tv_class_state.setText("迟到");
            }
            viewholer.tv_class_state.setTextColor(mContext.getResources().getColor(R.color.red_default));
            // Late, normal, leave-early and unknown codes call setPhoneStateView. This restores
            // the phone row that an earlier bind of this recycled view may have hidden.
            setPhoneStateView();
        }else if("4".equals(dataItem.attendance)){
            viewholer.tv_class_truant.setSelected(false);
            viewholer.tv_class_leave.setSelected(false);
            viewholer.tv_class_belate.setSelected(false);
            viewholer.tv_class_tardy.setSelected(false);
            viewholer.tv_class_regular.setSelected(true);
            viewholer.tv_class_state.setText("正常");
            viewholer.tv_class_state.setTextColor(mContext.getResources().getColor(R.color.black));
            setPhoneStateView();
        }else if("5".equals(dataItem.attendance)){
            viewholer.tv_class_truant.setSelected(false);
            viewholer.tv_class_leave.setSelected(false);
            viewholer.tv_class_belate.setSelected(false);
            viewholer.tv_class_tardy.setSelected(true);
            viewholer.tv_class_regular.setSelected(false);
            if(dataItem.delay_time>0){
                viewholer.tv_class_state.setText("早退(" + dataItem.delay_time + "分钟)");
            }else{
                viewholer.tv_class_state.setText("早退");
            }
            viewholer.tv_class_state.setTextColor(mContext.getResources().getColor(R.color.red_default));
            setPhoneStateView();
        }else{
            // An unknown or null code clears all five selections, but the summary text is left as
            // it was.
            viewholer.tv_class_truant.setSelected(false);
            viewholer.tv_class_leave.setSelected(false);
            viewholer.tv_class_belate.setSelected(false);
            viewholer.tv_class_tardy.setSelected(false);
            viewholer.tv_class_regular.setSelected(false);
            setPhoneStateView();
        }
    }

    /**
     * Translates a tap on any status button into StateChangeInterface calls for the row at the
     * captured position. Late and leave-early taps also open a minute picker.
     */
    public class MyClickListener implements View.OnClickListener {

        /**
         * Picker for late minutes. It is created lazily on the first late tap and reused by later
         * taps on this same listener instance, since each bind creates new listeners.
         */
        NumSelectDialog numSelectDialog;
        /**
         * Picker for leave-early minutes, created and reused the same way as the late picker.
         */
        NumSelectDialog numSelectDialog1;
        int position;

        MyClickListener(int position) {
            this.position = position;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            // Forwards the click to the GrowingIO agent before handling it.
            VdsAgent.onClick(this, v);
            switch (v.getId()) {
                //--课上------
                case R.id.tv_class_truant:
                    if(stateChangeInterface!=null){
                        // Type 1 means class attendance, with the code matching setClassState. The
                        // score is reset to 0 so no minutes from an earlier late or leave-early
                        // choice remain.
                        stateChangeInterface.changeState(1, "1", position);
                        stateChangeInterface.changeScrore(0,position);
                    }
                    break;
                case R.id.tv_class_leave:
                    if(stateChangeInterface!=null){
                        stateChangeInterface.changeState(1, "2", position);
                        stateChangeInterface.changeScrore(0,position);
                    }
                    break;
                case R.id.tv_class_belate:
                    if(stateChangeInterface!=null){
                        stateChangeInterface.changeState(1, "3", position);
                        stateChangeInterface.changeScrore(0,position);
                    }

                    // The picker opens even when no listener is registered. Its callback then
                    // calls stateChangeInterface without a null check.
                    if (numSelectDialog==null){
                        numSelectDialog = new NumSelectDialog(mContext,
                                new NumSelectDialog.SelectedBirthdayListener() {
                                    @Override
                                    public void getSelectedBirthday(String date) {
                                        Log.e("birthday----",date);
                                        // The picked value arrives as a string and is parsed as
                                        // whole minutes. Above 0, the picker closes and the
                                        // minutes are sent as the row's score; 0 or less keeps it
                                        // open and shows the 1 to 120 minute reminder.
                                        if(Integer.parseInt(date)>0) {
                                            numSelectDialog.dismiss();
                                            stateChangeInterface.changeScrore(Integer.parseInt(date), position);
                                        }
                                        else
                                        {
                                            TeacherApplication.showRemind("时间必选,最少1分钟,最多120分钟");
                                        }
                                    }
                                    @Override
                                    public void cancle() {
                                    }
                                }, "1");
                    }
                    // The title is rebuilt on every tap from the current list, so a reused picker
                    // shows the tapped student's name.
                    numSelectDialog.setRightText(saDataList.get(position).getsName()+"同学: 迟到");
                    // The picker is anchored to the activity's content view and shown at the
                    // bottom of the screen.
                    View belateParent = ((AttendanceActivity)mContext).getWindow().getDecorView().findViewById(android.R.id.content);
                    // If NumSelectDialog is a PopupWindow, it is shown through the GrowingIO
                    // agent; otherwise it is shown directly.
                    if (!(numSelectDialog instanceof PopupWindow)) {
                        numSelectDialog.showAtLocation(belateParent, Gravity.BOTTOM, 0, 0);
                    } else {
                        VdsAgent.showAtLocation((PopupWindow) numSelectDialog, belateParent, Gravity.BOTTOM, 0, 0);
                    }


                    break;
                case R.id.tv_class_tardy:
                    if(stateChangeInterface!=null){
                        stateChangeInterface.changeState(1, "5", position);
                        stateChangeInterface.changeScrore(0,position);
                    }

                    // Same flow as the late case, but it reports code "5" and uses its own picker
                    // instance.
                    if (numSelectDialog1==null){
                        numSelectDialog1 = new NumSelectDialog(mContext,
                                new NumSelectDialog.SelectedBirthdayListener() {
                                    @Override
                                    public void getSelectedBirthday(String date) {
                                        Log.e("birthday----",date);
                                        if(Integer.parseInt(date)>0) {
                                            numSelectDialog1.dismiss();
                                            stateChangeInterface.changeScrore(Integer.parseInt(date), position);
                                        }
                                        else
                                        {
                                            TeacherApplication.showRemind("时间必选,最少1分钟,最多120分钟");
                                        }
                                    }

                                    @Override
                                    public void cancle() {

                                    }
                                }, "1");
                    }
                    // The title marks the student as leaving early.
                    numSelectDialog1.setRightText(saDataList.get(position).getsName()+"同学: 早退");
                    View tardyParent = ((AttendanceActivity)mContext).getWindow().getDecorView().findViewById(android.R.id.content);
                    if (!(numSelectDialog1 instanceof PopupWindow)) {
                        numSelectDialog1.showAtLocation(tardyParent, Gravity.BOTTOM, 0, 0);
                    } else {
                        VdsAgent.showAtLocation((PopupWindow) numSelectDialog1, tardyParent, Gravity.BOTTOM, 0, 0);
                    }
                    break;
                case R.id.tv_class_regular:
                    if(stateChangeInterface!=null){
                        stateChangeInterface.changeState(1, "4", position);
                        stateChangeInterface.changeScrore(0,position);
                    }
                    break;
                //--------手机相关---------

                case R.id.tv_phone_refused:
                    // Type 2 means phone status, with codes "1" to "4" matching setPhoneState.
                    // Phone taps leave the score untouched.
                    if(stateChangeInterface!=null){
                        stateChangeInterface.changeState(2, "1", position);
                    }
                    break;

                case R.id.tv_phone_without:
                    if(stateChangeInterface!=null){
                        stateChangeInterface.changeState(2, "2", position);
                    }
                    break;

                case R.id.tv_phone_charging:
                    if(stateChangeInterface!=null){
                        stateChangeInterface.changeState(2, "3", position);
                    }
                    break;

                case R.id.tv_phone_handin:
                    if(stateChangeInterface!=null){
                        stateChangeInterface.changeState(2, "4", position);
                    }
                    break;
            }

        }

    }

    /**
     * 状态变化的回调
     */
    public interface StateChangeInterface {
        /**
         * TYPE selects the field (1 for class attendance, 2 for phone), stateType is the string
         * code, and position is the row index in the adapter's list.
         */
        void changeState(int TYPE, String stateType, int position);
        /**
         * Carries late or leave-early minutes for a row. Class-status taps send 0 first, and a
         * positive value from the picker follows.
         */
        void changeScrore(int score, int position);
    }
}
