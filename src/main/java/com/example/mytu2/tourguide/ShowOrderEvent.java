package com.example.mytu2.tourguide;

/**
 * 预约成功后由 AppointmentSuccessActivity 发出: 找导游页切到订单界面
 */
public class ShowOrderEvent {
}
