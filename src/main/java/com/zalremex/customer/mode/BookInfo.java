/*
 * Serializable holder for a company's name, id and province name plus a tecinfo id and name. Each
 * field is a plain string set and read through its own getter and setter, with no defaults or
 * checks.
 */
package com.zalremex.customer.mode;

import java.io.Serializable;

public class BookInfo implements Serializable {
	/**
	 * Fixed serial version, so stored instances can still be read back while the field set stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	
	private String company;
	private String companyId;
	private String company_province_name;
	private String tecinfo_id;
	private String tecinfo_name;
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public String getCompanyId() {
		return companyId;
	}
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
	public String getCompany_province_name() {
		return company_province_name;
	}
	public void setCompany_province_name(String company_province_name) {
		this.company_province_name = company_province_name;
	}
	public String getTecinfo_id() {
		return tecinfo_id;
	}
	public void setTecinfo_id(String tecinfo_id) {
		this.tecinfo_id = tecinfo_id;
	}
	public String getTecinfo_name() {
		return tecinfo_name;
	}
	public void setTecinfo_name(String tecinfo_name) {
		this.tecinfo_name = tecinfo_name;
	}
}
