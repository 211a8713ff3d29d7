/*
 * Serializable holder for an order record with a nested list of OrderModel. Each of those carries
 * its own OrderDetailModel list, which gives a three-level tree. It repeats most OrderModel fields
 * but has no Contact, Tel, Remark or CommentStatus. Scalar fields are public Strings with getters
 * and setters.
 */
package com.quavoro.alizeewine.bean;

import java.io.Serializable;
import java.util.List;

public class OrderListModel implements Serializable {

	/**
	 * Declared explicitly so that field changes don't alter the id. getSerialversionuid repeats it
	 * as a literal that must be kept in step.
	 */
	private static final long serialVersionUID = -6303464743286210060L;
	public String Id;
	public String OrderNo;
	public String Subject;
	public String Body;
	/**
	 * Held as text. Totals are not computed from the nested orders here, so this value can
	 * disagree with them.
	 */
	public String TotalPrice;
	public String DetailAddress;
	public String Status;
	/**
	 * Kept apart from Status, so an order's main state and its refund state are recorded and
	 * changed independently.
	 */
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
	 * This field has no getter or setter, so it is reached only as a public field, and it starts
	 * null. The list's runtime type must itself be serializable, or writing this object throws
	 * NotSerializableException.
	 */
	public List<OrderModel> orderModelList;

	/**
	 * Returns a literal copy of the id text, not a conversion of the constant.
	 */
	public static String getSerialversionuid() {
		return "-6303464743286210060";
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

	public void setDetailAddress(String DetailAddress) {
		this.DetailAddress = DetailAddress;
	}

	public String getDetailAddress() {
		return DetailAddress;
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
}
