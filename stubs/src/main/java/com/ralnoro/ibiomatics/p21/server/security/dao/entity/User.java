/*
 * Stand-in for the repository server's security realm (p21.server.security.dao.entity):
 * a user, with the account fields, the personal data and the policies it holds.
 */
package com.ralnoro.ibiomatics.p21.server.security.dao.entity;

import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

public class User extends Account {

	/** The policies held, each a UserPolicy. */
	private Set policies = new LinkedHashSet();

	public Set getPolicies() {
		return policies;
	}

	public void setAuthenticationProvider(String authenticationProvider) {
		set("authentication-provider", authenticationProvider);
	}

	public void setCertificate(String certificate) {
		set("certificate", certificate);
	}

	public void setCertificateDate(Date certificateDate) {
		set("certificate-date", certificateDate);
	}

	public void setCity(String city) {
		set("city", city);
	}

	public void setCompany(String company) {
		set("company", company);
	}

	public void setCountry(String country) {
		set("country", country);
	}

	public void setCreated(Date created) {
		set("created", created);
	}

	public void setCreatedBy(String createdBy) {
		set("createdby", createdBy);
	}

	public void setDepartment(String department) {
		set("department", department);
	}

	public void setEmail(String email) {
		set("email", email);
	}

	public void setEmployeeId(String employeeId) {
		set("employeeid", employeeId);
	}

	public void setFax(String fax) {
		set("fax", fax);
	}

	public void setFirstname(String firstname) {
		set("firstname", firstname);
	}

	public void setId(String id) {
		set("id", id);
	}

	public void setImageUrl(String imageUrl) {
		set("imageurl", imageUrl);
	}

	public void setLastLogin(Date lastLogin) {
		set("last-login", lastLogin);
	}

	public void setLastname(String lastname) {
		set("lastname", lastname);
	}

	public void setMiddlename(String middlename) {
		set("middlename", middlename);
	}

	public void setMobile(String mobile) {
		set("mobile", mobile);
	}

	public void setModified(Date modified) {
		set("modified", modified);
	}

	public void setModifiedBy(String modifiedBy) {
		set("modifiedby", modifiedBy);
	}

	public void setOffice(String office) {
		set("office", office);
	}

	public void setPager(String pager) {
		set("pager", pager);
	}

	public void setPassword(String password) {
		set("password", password);
	}

	public void setPasswordDate(Date passwordDate) {
		set("password-date", passwordDate);
	}

	public void setPasswordReset(boolean passwordReset) {
		set("password-reset", String.valueOf(passwordReset));
	}

	public void setPhone(String phone) {
		set("phone", phone);
	}

	public void setPostalCode(String postalCode) {
		set("postalcode", postalCode);
	}

	public void setProviderUsername(String providerUsername) {
		set("provider-username", providerUsername);
	}

	public void setSalutation(String salutation) {
		set("salutation", salutation);
	}

	public void setState(String state) {
		set("state", state);
	}

	public void setStatus(String status) {
		set("status", status);
	}

	public void setStatusDate(Date statusDate) {
		set("status-date", statusDate);
	}

	public void setStatusReason(String statusReason) {
		set("status-reason", statusReason);
	}

	public void setStreet(String street) {
		set("street", street);
	}

	public void setTitle(String title) {
		set("title", title);
	}

	public void setUsername(String username) {
		set("username", username);
	}
}
