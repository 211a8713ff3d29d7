/*
 * Serializable holder for one order: buyer contact, address, total, order and refund state,
 * payment and logistics data, and its detail lines. OrderDetailList links it to OrderDetailModel,
 * and OrderListModel nests these orders in turn. Scalar fields are public Strings mirrored by
 * getters and setters, and the list also has its own getter and setter.
 */
package com.quavoro.alizeewine.bean;

import java.io.Serializable;
import java.util.List;

public class OrderModel implements Serializable {

	/**
	 * Set explicitly. getSerialversionuid returns the same digits as a separate literal, so edit
	 * both together.
	 */
	private static final long serialVersionUID = -3301390637364431845L;
	public String Id;
	public String OrderNo;
	public String Subject;
	public String Body;
	/**
	 * Text, not a number, so callers must parse it. Nothing here keeps it equal to the sum of the
	 * detail lines.
	 */
	public String TotalPrice;
	public String Contact;
	public String Tel;
	public String DetailAddress;
	public String Remark;
	/**
	 * Order progress and refund progress are separate fields, so each must be set on its own when
	 * an order changes.
	 */
	public String Status;
	public String RefundStatus;
	public String RefundReason;
	public String AgreeToRefund;
	public String RefuseRefundReason;
	public String RefundTime;
	public String PayMethod;
	public String LogisticsNo;
	public String LogisticsCompany;
	public String DelFlag;
	public String CreateTime;
	public String CreateMan;
	/**
	 * Starts null until it is set. Serializing an order needs the list's runtime class to be
	 * serializable, as OrderDetailModel already is.
	 */
	public List<OrderDetailModel> OrderDetailList; // 订单详情

	/**
	 * Order-level comment state, kept apart from each detail line's own CommentStatus; nothing
	 * here keeps the two in step.
	 */
	public String CommentStatus; // 评价状态

	public static String getSerialversionuid() {
		return "-3301390637364431845";
	}

	public void setId(String Id) {
		this.Id = Id;
	}

	public String getId() {
		return Id;
	}

	public void setOrderNo(String OrderNo) {
		this.OrderNo = OrderNo;
	}

	public String getOrderNo() {
		return OrderNo;
	}

	public void setSubject(String Subject) {
		this.Subject = Subject;
	}

	public String getSubject() {
		return Subject;
	}

	public void setBody(String Body) {
		this.Body = Body;
	}

	public String getBody() {
		return Body;
	}

	public void setTotalPrice(String TotalPrice) {
		this.TotalPrice = TotalPrice;
	}

	public String getTotalPrice() {
		return TotalPrice;
	}

	public void setContact(String Contact) {
		this.Contact = Contact;
	}

	public String getContact() {
		return Contact;
	}

	public void setTel(String Tel) {
		this.Tel = Tel;
	}

	public String getTel() {
		return Tel;
	}

	public void setDetailAddress(String DetailAddress) {
		this.DetailAddress = DetailAddress;
	}

	public String getDetailAddress() {
		return DetailAddress;
	}

	public void setRemark(String Remark) {
		this.Remark = Remark;
	}

	public String getRemark() {
		return Remark;
	}

	public void setStatus(String Status) {
		this.Status = Status;
	}

	public String getStatus() {
		return Status;
	}

	public void setRefundStatus(String RefundStatus) {
		this.RefundStatus = RefundStatus;
	}

	public String getRefundStatus() {
		return RefundStatus;
	}

	public void setRefundReason(String RefundReason) {
		this.RefundReason = RefundReason;
	}

	public String getRefundReason() {
		return RefundReason;
	}

	public void setAgreeToRefund(String AgreeToRefund) {
		this.AgreeToRefund = AgreeToRefund;
	}

	public String getAgreeToRefund() {
		return AgreeToRefund;
	}

	public void setRefuseRefundReason(String RefuseRefundReason) {
		this.RefuseRefundReason = RefuseRefundReason;
	}

	public String getRefuseRefundReason() {
		return RefuseRefundReason;
	}

	public void setRefundTime(String RefundTime) {
		this.RefundTime = RefundTime;
	}

	public String getRefundTime() {
		return RefundTime;
	}

	public void setPayMethod(String PayMethod) {
		this.PayMethod = PayMethod;
	}

	public String getPayMethod() {
		return PayMethod;
	}

	public void setLogisticsNo(String LogisticsNo) {
		this.LogisticsNo = LogisticsNo;
	}

	public String getLogisticsNo() {
		return LogisticsNo;
	}

	public void setLogisticsCompany(String LogisticsCompany) {
		this.LogisticsCompany = LogisticsCompany;
	}

	public String getLogisticsCompany() {
		return LogisticsCompany;
	}

	public void setDelFlag(String DelFlag) {
		this.DelFlag = DelFlag;
	}

	public String getDelFlag() {
		return DelFlag;
	}

	public void setCreateTime(String CreateTime) {
		this.CreateTime = CreateTime;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateMan(String CreateMan) {
		this.CreateMan = CreateMan;
	}

	public String getCreateMan() {
		return CreateMan;
	}

	/**
	 * Returns the stored list itself, so edits through the result change this order.
	 */
	public List<OrderDetailModel> getOrderDetailList() {
		return OrderDetailList;
	}

	/**
	 * Keeps the caller's list reference rather than a copy, so later edits by the caller show up
	 * here.
	 */
	public void setOrderDetailList(List<OrderDetailModel> orderDetailList) {
		OrderDetailList = orderDetailList;
	}

	public String getCommentStatus() {
		return CommentStatus;
	}

	public void setCommentStatus(String commentStatus) {
		CommentStatus = commentStatus;
	}
}
