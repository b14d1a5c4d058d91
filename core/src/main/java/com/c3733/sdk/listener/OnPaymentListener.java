/*
 * Payment callbacks; CoreApi.finishPay calls success or error at most once per order.
 */
package com.c3733.sdk.listener;

public interface OnPaymentListener {

  void paySuccess(PaymentInfo paymentInfo);

  void payError(String msg);

  void payCancel();
}
