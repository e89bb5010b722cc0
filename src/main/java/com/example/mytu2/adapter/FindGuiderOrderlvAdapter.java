/*
 * Backs a list of guide-reservation orders, one row per GuideReserveBean, and drives each order's
 * next step from its status text. getView fills a row, finds the guide whose TID equals the
 * order's TGID to compute a price, and labels one action button by status; that label picks what a
 * click does: open the payment, rating or refund screen, or send a stored-procedure call to the
 * web service on a worker thread. Worker results update the order status in the list and reach the
 * UI through the handler, which shows a toast and refreshes the rows. The clicked row index is
 * kept in newposition from the click until the result has been applied.
 */
package com.example.mytu2.adapter;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mytu2.ContactsButton.CanvasImageTask;
import com.example.mytu2.CustomSqlString;
import com.example.mytu2.MyApplication;
import com.example.mytu2.PicCache.RoundImageView;
import com.example.mytu2.R;
import com.example.mytu2.SettingPage.PayWaysActivity;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.example.mytu2.bean.GuideReserveBean;
import com.example.mytu2.tools.Function;
import com.example.mytu2.tourguide.EvaluateGuiderlvServerActivity;
import com.example.mytu2.tourguide.GuideInformationBean;
import com.example.mytu2.tourguide.RefoundActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Each row's colours, labels and button visibility are set again on every getView call, so
 * recycled rows do not keep values from an earlier order.
 */
public class FindGuiderOrderlvAdapter extends BaseAdapter {
    /**
     * Orders shown by the adapter; worker results change their status in place, and a confirm
     * result can remove entries from it.
     */
    List<GuideReserveBean> list;
    /**
     * Used for toasts, dialogs and starting activities, so it needs to be able to host dialogs and
     * launch activities.
     */
    Context context;
    /**
     * Row index of the last action-button click, or -1 when none is pending; the result handlers
     * check it against the list size before updating that order.
     */
    private int newposition = -1;
    /**
     * Set by each getView call from the row's status and read at the end of the same call; it is
     * true only for the paid status, which is the one case where the refund button is shown.
     */
    Boolean aBoolean;
    /**
     * Guide matched for the most recent row drawn or payment click; the payment branch searches
     * again before using it, so it does not depend on which row was drawn last.
     */
    GuideInformationBean guideInformationBean2 = null;
    /**
     * All known guides, searched linearly by TID for each row; null or empty leaves the price
     * blank.
     */
    List<GuideInformationBean> guideInformationBeanListall;
    Function function = new Function();
    private final int REQUEST_CODE = 0x1001;
    /**
     * Created on the thread that builds the adapter, so when that is the UI thread, messages and
     * posted runnables run there and can touch views and toasts.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Success: after the list has been changed, the toast is shown and
                // notifyDataSetChanged redraws every row with the new statuses.
                case 0:
                    Toast.makeText(context, "操作成功", Toast.LENGTH_SHORT).show();
                    notifyDataSetChanged();
                    break;
                // Failure is sent when the web service returns null; the list is left as it was.
                case 1:
                    Toast.makeText(context, "操作失败，请重新操作", Toast.LENGTH_SHORT).show();
                    break;
            }
            super.handleMessage(msg);
        }


    };

    /**
     * The order list is kept as passed, so the caller's list and the adapter's list are the same
     * object and changes made here are visible to the caller.
     */
    public FindGuiderOrderlvAdapter(ArrayList<GuideReserveBean> orderList, Context context, List<GuideInformationBean> guideInformationBeanListall) {
        list = orderList;
        this.context = context;
        this.guideInformationBeanListall = guideInformationBeanListall;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the ListView shows no rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Standard view-holder reuse: views are looked up once when a row is inflated and cached
        // in the tag for later calls.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(MyApplication.myApplication, R.layout.item_guider_order, null);
            holder = new ViewHolder();
            holder.order_guiderandtour_icon = (RoundImageView) convertView.findViewById(R.id.order_guiderandtour_icon);
            holder.order_guiderandtour_appointment = (TextView) convertView.findViewById(R.id.order_guiderandtour_appointment);
            holder.order_guiderandtour_isconfirm = (TextView) convertView.findViewById(R.id.order_guiderandtour_isconfirm);
            holder.order_guiderandtour_name = (TextView) convertView.findViewById(R.id.order_guiderandtour_name);
            holder.order_guiderandtour_time = (TextView) convertView.findViewById(R.id.order_guiderandtour_time);
            holder.order_guiderandtour_price = (TextView) convertView.findViewById(R.id.order_guiderandtour_price);
            holder.order_guiderandtour_phone = (TextView) convertView.findViewById(R.id.order_guiderandtour_phone);
            holder.order_guiderandtour_btn = (TextView) convertView.findViewById(R.id.order_guiderandtour_btn);
            holder.order_tourrefound_btn = (TextView) convertView.findViewById(R.id.order_tourrefound_btn);
            holder.rl_daoyouyueyoukeor = (RelativeLayout) convertView.findViewById(R.id.rl_daoyouyueyoukeor);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Guards against a position beyond the list, which can happen if the list shrank before
        // the view was redrawn; such a row is returned unchanged.
        if (position < list.size()) {
            final GuideReserveBean guideReserveBean = list.get(position);
            // TTStatus "0" marks a reservation made by the tourist toward the guide, shown on a
            // blue background; any other value is shown as the guide's request, on a beige
            // background.
            if (guideReserveBean.getTTStatus().equals("0")) {
                holder.order_guiderandtour_appointment.setText("游客预约导游");
                holder.rl_daoyouyueyoukeor.setBackgroundColor(Color.parseColor("#E6F3FF"));
            } else {
                holder.order_guiderandtour_appointment.setText("导游预约游客");
                holder.rl_daoyouyueyoukeor.setBackgroundColor(Color.parseColor("#FEF5E4"));
            }

            final String status = guideReserveBean.getStatus();
            holder.order_guiderandtour_isconfirm.setText(status);

            holder.order_guiderandtour_name.setText(guideReserveBean.getTGName());
            // Keeps only the text before the first space of each date, dropping a time part; a
            // date with no space is used whole, and the two are joined with a dash.
            holder.order_guiderandtour_time.setText(guideReserveBean.getTJStartDate().split(" ")[0] + "-" + guideReserveBean.getTJEndDate().split(" ")[0]);

            // Linear search for the guide whose TID equals this order's TGID; the first match wins
            // and later duplicates are ignored.
            GuideInformationBean guideInformationBean1 = null;
            if (guideInformationBeanListall != null && guideInformationBeanListall.size() > 0) {
                for (int i = 0; i < guideInformationBeanListall.size(); i++) {
                    GuideInformationBean guideInformationBean = guideInformationBeanListall.get(i);
                    if (guideInformationBean.getTID().equals(guideReserveBean.getTGID())) {
                        guideInformationBean1 = guideInformationBean;
                        break;
                    }
                }
            }
            guideInformationBean2 = guideInformationBean1;

            if (guideInformationBean1 != null) {
                // The car price is added only when the guide has a non-empty car price and the
                // order's car model has at least two characters, so a one-character car model
                // counts as no car.
                if (guideInformationBean1.getTGCarPrice() != null && guideInformationBean1.getTGCarPrice().length() > 0 && guideReserveBean.getTJCarModel() != null && guideReserveBean.getTJCarModel().length() > 1) {
                    // Price is (car price + guide price) times days, rounded to cents: car "200",
                    // guide "300.5", days "3" gives 500.5 × 3 = 1501.5, times 100 = 150150,
                    // rounded and divided by 100.00 gives 1501.5.
                    double price = (Math.round((Double.valueOf(guideInformationBean1.getTGCarPrice()) + Double.valueOf(guideInformationBean1.getTGPrice())) * Integer.valueOf(guideReserveBean.getTJDays()) * 100)) / 100.00;
                    holder.order_guiderandtour_price.setText("" + price);
                } else {
                    // Without a car, only the daily guide price is multiplied: guide "300.5" for 3
                    // days gives 901.5 after the same cent rounding.
                    double price = (Math.round(Double.valueOf(guideInformationBean1.getTGPrice()) * Integer.valueOf(guideReserveBean.getTJDays()) * 100)) / 100.00;
                    holder.order_guiderandtour_price.setText("" + price);
                }

            } else {
                // No matching guide means no price can be computed, so the field is cleared.
                holder.order_guiderandtour_price.setText("");
            }

            // The image URL is built from the guide ID and stored as the view tag for
            // CanvasImageTask to read.
            holder.order_guiderandtour_icon.setTag("http://photo-bucket.example/photo-" + guideReserveBean.getTGID() + ".jpg");
            new CanvasImageTask().execute(holder.order_guiderandtour_icon);

            // Status text chooses the action button label: confirm, pay, finish order or rate; for
            // any other status the button and refund button are hidden.
            if (status.equals("待游客确认")) {
                holder.order_guiderandtour_btn.setVisibility(View.VISIBLE);
                holder.order_guiderandtour_btn.setText("确认");
                aBoolean = false;
            } else if (status.equals("待付费")) {
                holder.order_guiderandtour_btn.setVisibility(View.VISIBLE);
                holder.order_guiderandtour_btn.setText("去支付");
                aBoolean = false;
            } else if (status.equals("已付费")) {
                holder.order_guiderandtour_btn.setVisibility(View.VISIBLE);
                holder.order_guiderandtour_btn.setText("完成订单");
                holder.order_tourrefound_btn.setVisibility(View.VISIBLE);
                aBoolean = true;
            } else if (status.equals("结算款项给导游")) {
                holder.order_guiderandtour_btn.setVisibility(View.VISIBLE);
                holder.order_guiderandtour_btn.setText("去评论");
                holder.order_tourrefound_btn.setVisibility(View.GONE);
                aBoolean = false;
            } else {
                holder.order_guiderandtour_btn.setVisibility(View.GONE);
                holder.order_tourrefound_btn.setVisibility(View.GONE);
                aBoolean = false;
            }

            new CanvasImageTask().execute(holder.order_guiderandtour_icon);
            holder.order_guiderandtour_phone.setText(guideReserveBean.getTGMobilePhone());
            // The phone number is hidden while either side still has to confirm, and shown for
            // every later status.
            if (status.equals("待导游确认") || status.equals("待游客确认")) {
                holder.order_guiderandtour_phone.setVisibility(View.GONE);
            } else {
                holder.order_guiderandtour_phone.setVisibility(View.VISIBLE);
            }

            // Tapping the number opens a confirmation dialog rather than dialling at once.
            holder.order_guiderandtour_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callphone(guideReserveBean.getTGMobilePhone());
                }

            });


            // The label is read after the status switch, so the click listener dispatches on the
            // label set for this order in this getView call.
            final String s = holder.order_guiderandtour_btn.getText().toString();
            holder.order_guiderandtour_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Remembers which row the action came from so the background result can update
                    // that entry's status.
                    newposition = position;
                    if (s.equals("确认")) {
                        //流程确认
                        getGuideAppointmentInformation(guideReserveBean.getTTID(), guideReserveBean.getTJID());
                    } else if (s.equals("去支付")) {
                        //待支付
                        guideInformationBean2 = null;
                        // The guide is searched again at click time rather than reusing the field,
                        // which may hold another row's guide.
                        if (guideInformationBeanListall != null && guideInformationBeanListall.size() > 0) {
                            for (int i = 0; i < guideInformationBeanListall.size(); i++) {
                                GuideInformationBean guideInformationBean = guideInformationBeanListall.get(i);
                                if (guideInformationBean.getTID().equals(guideReserveBean.getTGID())) {
                                    guideInformationBean2 = guideInformationBean;
                                    break;
                                }
                            }
                        }

                        // Without a matching guide no price can be computed, so the payment screen
                        // is not opened.
                        if (guideInformationBean2 == null) {
                            return;
                        }
                        // PayWaysActivity receives the order ID, the guide name as the product,
                        // the price as a string, and a fixed type string for a guide booking.
                        Intent guideIntent = new Intent(context, PayWaysActivity.class);
                        guideIntent.putExtra("ttid", guideReserveBean.getTTID());
                        guideIntent.putExtra("chanping", guideReserveBean.getTGName());

                        // The same price rule as in the row display is applied, so the amount sent
                        // to payment equals the amount shown.
                        if (guideInformationBean2.getTGCarPrice() != null && guideInformationBean2.getTGCarPrice().length() > 0 && guideReserveBean.getTJCarModel() != null && guideReserveBean.getTJCarModel().length() > 1) {
                            double price = Math.round((Double.valueOf(guideInformationBean2.getTGCarPrice()) + Double.valueOf(guideInformationBean2.getTGPrice())) * Integer.valueOf(guideReserveBean.getTJDays()) * 100) / 100.00;
                            guideIntent.putExtra("VIPSPRICES", "" + price);
                        } else {
                            double price = (Math.round(Double.valueOf(guideInformationBean2.getTGPrice()) * Integer.valueOf(guideReserveBean.getTJDays()) * 100)) / 100.00;
                            guideIntent.putExtra("VIPSPRICES", "" + price);
                        }
                        guideIntent.putExtra("vipType", "预约导游");
                        context.startActivity(guideIntent);
                    } else if (s.equals("完成订单")) {
                        // Completion is checked against the trip end date before any request is
                        // sent.
                        getGuideOverInformation(guideReserveBean.getTTID(),guideReserveBean);
                    } else if (s.equals("去评论")) {
                        // The rating screen is given both the guide ID and the order ID.
                        Intent intent = new Intent(context, EvaluateGuiderlvServerActivity.class);
                        intent.putExtra("TGID", guideReserveBean.getTGID());
                        intent.putExtra("TTID", guideReserveBean.getTTID());
                        context.startActivity(intent);
                    }
                }
            });

            // A refund is allowed only while today is before the trip start date.
            holder.order_tourrefound_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //只有在出行开始日期之前才能退款
                    try {
                        // Both today and the start date are parsed with the day-only format, so
                        // both become midnight and the time of day is ignored.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        Date curDate = new Date(System.currentTimeMillis());
                        String str = formatter.format(curDate);
                        String tjEndDate = guideReserveBean.getTJStartDate().replace("/", "-");
                        Log.e("时间", curDate + "*" + tjEndDate);
                        // Slashes in the stored date are replaced with dashes and the time part is
                        // dropped so the "yyyy-MM-dd" pattern can parse it.
                        Date date = formatter.parse(tjEndDate.split(" ")[0]);
                        // Today minus start: if the trip starts tomorrow the difference is about
                        // one day negative, so the refund screen opens; on the start day itself it
                        // is 0 and refund is refused.
                        long l = formatter.parse(str).getTime() - date.getTime();
                        Log.e("时间差", "" + l);
                        if (l < 0) {
                            Intent intent = new Intent(context, RefoundActivity.class);
                            intent.putExtra("ttid", guideReserveBean.getTTID());
                            context.startActivity(intent);
                        } else {
                            Toast.makeText(context, "订单已开始，不能进行退款", Toast.LENGTH_SHORT).show();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            });

            // Applied last, this overrides the refund-button visibility set in the status
            // branches, so only the paid status keeps it visible.
            if (aBoolean != null && aBoolean) {
                holder.order_tourrefound_btn.setVisibility(View.VISIBLE);
            } else {
                holder.order_tourrefound_btn.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Shows the number in a centred dialog; the call button dials only when the CALL_PHONE
     * permission is already granted, and the cancel button just closes the dialog.
     */
    private void callphone(final String phone) {
        AlertDialog.Builder usercallcustomDialog = new AlertDialog.Builder(context);
        TextView textViewMessage = new TextView(context);
        textViewMessage.setTextSize(20.0f);
        textViewMessage.setText(phone);
        textViewMessage.setPadding(8, 8, 8, 8);
        textViewMessage.setGravity(Gravity.CENTER);
        usercallcustomDialog.setView(textViewMessage);
        usercallcustomDialog.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Before Android M permissions are granted at install, so no runtime check is made
                // there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (PermissionChecker.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                            == PackageManager.PERMISSION_GRANTED) {
                        //调用拨打电话
                        callPhone(phone);
                    }
                } else {
                    //调用拨打电话
                    callPhone(phone);
                }
            }
        });
        // A null listener on the negative button just dismisses the dialog.
        usercallcustomDialog.setNegativeButton(context.getResources().getString(R.string.quxiao), null);
        usercallcustomDialog.show();
    }

    /**
     * Starts a direct ACTION_CALL to the given number; without CALL_PHONE permission it returns
     * quietly, with no message to the user.
     */
    private void callPhone(String phoneNum) {
        Uri uri = Uri.parse("tel:" + phoneNum);
        Intent intent = new Intent(Intent.ACTION_CALL, uri);
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        context.startActivity(intent);
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        RoundImageView order_guiderandtour_icon;
        TextView order_guiderandtour_appointment;  //预约
        TextView order_guiderandtour_isconfirm;   //状态
        TextView order_guiderandtour_name;
        TextView order_guiderandtour_time;
        TextView order_guiderandtour_price;
        TextView order_guiderandtour_phone;
        TextView order_guiderandtour_btn;
        TextView order_tourrefound_btn;
        RelativeLayout rl_daoyouyueyoukeor;
    }

    //确认预约，并按返回的状态更新订单
    private void getGuideAppointmentInformation(final String ttid, final String tJID) {
        // The web service call runs on a new thread so the network wait does not block the UI
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Calls the confirm procedure with the order ID and '0'; single quotes in the ID
                // are doubled so it stays one SQL string literal.
                String[] sqlString = {"exec P_TG_JourneyInfoConfrim " + "'" + quoteSqlText(ttid) + "','0'"};
                final WebserviceUtiler wb1 = new WebserviceUtiler(sqlString);
                final String s = wb1.getqunzhuTid(CustomSqlString.WEBDATABASE);
                // Null means the call failed; any non-null reply counts as success, even a code
                // not matched below, which leaves statuses unchanged.
                if (s != null) {
                    // List changes are posted to the handler so they run on the handler's thread
                    // together with the refresh.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                    if (s.equals("0")) {
                        // Reply codes 0 to 3 map to pending confirmation, awaiting payment, paid
                        // and settled to the guide; the clicked entry is updated only if its index
                        // is still in range.
                        if (list.size() > newposition && newposition > -1) {
                            list.get(newposition).setStatus("待游客确认");
                        }
                    } else if (s.equals("1")) {
                        if (list.size() > newposition && newposition > -1) {
                            list.get(newposition).setStatus("待付费");
                        }
                        //同一交易单号只能存在一个
                        for (int i = list.size() - 1; i > -1; i--) {
                            GuideReserveBean guideReserveBean = list.get(i);
                            // On a "1" reply, other orders with the same TJID but a different TTID
                            // are removed; the loop runs backward so each removal does not shift
                            // entries it has not yet visited.
                            if (guideReserveBean.getTJID().equals(tJID) && !guideReserveBean.getTTID().equals(ttid)) {
                                //移除该tjid下其他ttid的订单
                                list.remove(i);
                            }
                        }
                    } else if (s.equals("2")) {
                        if (list.size() > newposition && newposition > -1) {
                            list.get(newposition).setStatus("已付费");
                        }
                    } else if (s.equals("3")) {
                        if (list.size() > newposition && newposition > -1) {
                            list.get(newposition).setStatus("结算款项给导游");
                        }
                    }
                    // The success message is queued after the list changes, so the refresh shows
                    // the new statuses.
                    handler.sendEmptyMessage(0);
                    // Clearing the index marks that no click result is still pending.
                    newposition = -1;
                        }
                    });
                } else {
                    // A failed call sends the failure toast and leaves newposition as it was.
                    handler.sendEmptyMessage(1);
                }
            }
        }).start();
    }

    /**
     * Doubles each single quote, so O'Neil becomes O''Neil; null returns null, which string
     * concatenation then writes as the text "null".
     */
    private static String quoteSqlText(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    //完成订单，需已过出行结束日期
    private void getGuideOverInformation(final String ttid,GuideReserveBean guideReserveBean) {
        //判断当前时间是否已过出行结束时间
        try {
            // Today and the end date are both parsed as midnight with the day-only format, as in
            // the refund check.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date curDate = new Date(System.currentTimeMillis());
            String str = formatter.format(curDate);
            String tjEndDate = guideReserveBean.getTJEndDate().replace("/", "-");
            Log.e("时间", curDate + "*" + tjEndDate);
            Date date = formatter.parse(tjEndDate.split(" ")[0]);

            // Today minus the trip end date, in milliseconds.
            long l = formatter.parse(str).getTime() - date.getTime();
            Log.e("时间差", "" + l);
            // Only a positive difference, meaning today is after the end day, allows completion;
            // on the end day itself the difference is 0 and the toast is shown instead.
            if (l > 0) {
                //请求，表示订单完成
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Same procedure as confirmation, with an extra '3' argument asking for
                        // the order to be finished.
                        String[] sqlString = {"exec P_TG_JourneyInfoConfrim " + "'" + quoteSqlText(ttid) + "','0','3'"};
                        final WebserviceUtiler wb1 = new WebserviceUtiler(sqlString);
                        final String s = wb1.getqunzhuTid(CustomSqlString.WEBDATABASE);
                        // Here the status changes run directly on the worker thread; the handler
                        // message then shows the toast and refreshes the list.
                        if (s != null) {
                            if (s.equals("0")) {
                                if (list.size() > newposition && newposition > -1) {
                                    list.get(newposition).setStatus("待游客确认");
                                }
                            } else if (s.equals("1")) {
                                if (list.size() > newposition && newposition > -1) {
                                    list.get(newposition).setStatus("待付费");
                                }
                            } else if (s.equals("2")) {
                                if (list.size() > newposition && newposition > -1) {
                                    list.get(newposition).setStatus("已付费");
                                }
                            } else if (s.equals("3")) {
                                if (list.size() > newposition && newposition > -1) {
                                    list.get(newposition).setStatus("结算款项给导游");
                                }
                            }
                            handler.sendEmptyMessage(0);
                            newposition = -1;
                        } else {
                            // A null reply from the web service shows the failure toast and keeps
                            // all statuses.
                            handler.sendEmptyMessage(1);
                        }
                    }
                }).start();
            } else {
                // Shown when today is on or before the trip end day; no request is sent.
                Toast.makeText(context, "还未到达结束时间，请接待完成后再选择完成订单", Toast.LENGTH_SHORT).show();
            }

        } catch (ParseException e1) {
            e1.printStackTrace();
        }
    }
}
