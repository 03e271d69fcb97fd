/*
 * Stand-in for the game plugin API shipped inside plugin APKs (com.elrotec.plugable.api):
 * the real class comes with the plugin that the elrotec framework loads. Data only.
 */
package com.elrotec.plugable.api.game.model;

public class PayResult {
	private String consumeStreamId;
	private String tradeStatus;
	private String uin;
	private double chargeAmount;
	private double chargeAmountExclVAT;
	private double chargeAmountIncVAT;
	private String currency;
	private String country;
	private String payChannel;
	private String share;
	private String isTest;
	private String note;

	public String getConsumeStreamId() {
		return consumeStreamId;
	}

	public void setConsumeStreamId(String consumeStreamId) {
		this.consumeStreamId = consumeStreamId;
	}

	public String getTradeStatus() {
		return tradeStatus;
	}

	public void setTradeStatus(String tradeStatus) {
		this.tradeStatus = tradeStatus;
	}

	public String getUin() {
		return uin;
	}

	public void setUin(String uin) {
		this.uin = uin;
	}

	public double getChargeAmount() {
		return chargeAmount;
	}

	public void setChargeAmount(double chargeAmount) {
		this.chargeAmount = chargeAmount;
	}

	public double getChargeAmountExclVAT() {
		return chargeAmountExclVAT;
	}

	public void setChargeAmountExclVAT(double chargeAmountExclVAT) {
		this.chargeAmountExclVAT = chargeAmountExclVAT;
	}

	public double getChargeAmountIncVAT() {
		return chargeAmountIncVAT;
	}

	public void setChargeAmountIncVAT(double chargeAmountIncVAT) {
		this.chargeAmountIncVAT = chargeAmountIncVAT;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getPayChannel() {
		return payChannel;
	}

	public void setPayChannel(String payChannel) {
		this.payChannel = payChannel;
	}

	public String getShare() {
		return share;
	}

	public void setShare(String share) {
		this.share = share;
	}

	public String getIsTest() {
		return isTest;
	}

	public void setIsTest(String isTest) {
		this.isTest = isTest;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}
}
