package com.ralnoro.ibiomatics.ofs.core.context.impl;

import com.ralnoro.ibiomatics.ofs.core.context.Domain;
import com.ralnoro.ibiomatics.ofs.core.context.DomainToken;
import com.ralnoro.ibiomatics.ofs.core.context.InitializationException;

import java.security.Principal;
import com.ralnoro.ibiomatics.ofs.core.security.Group;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.security.auth.Subject;

/**
 * Implementation of a <code>DomainToken</code> for RAPI.
 * 
 * @see com.ralnoro.ibiomatics.ofs.core.context.Domain
 */
public class DomainTokenImpl implements DomainToken {

  ////////////////////////////////////////////////////////////
  //
  // Instance variables
  //
  ////////////////////////////////////////////////////////////

  /**
   * The <code>Domain</code> associated with this <code>DomainToken</code>.
   */
  private Domain domain;

  /**
   * The <code>Subject</code> for this <code>DomainToken</code>.
   */
  private Subject subject = null;

  /**
   * A <code>Map</code> of transaction identifier to {@link com.ralnoro.ibiomatics.ofs.core.context.Transaction Transaction} objects which have been
   * started within this <code>DomainToken</code>.
   */
  private Map transactions = new HashMap();

  /**
   * The setting of autocommit for this <code>DomainToken</code>. Set to true by default.
   */
  private boolean autocommit = true;
  
  /**
   * Map to store name value pairs for this DomainToken Instance 
   */
  private HashMap attributes;

  ////////////////////////////////////////////////////////////

  /**
   * Constructor for {@link DomainTokenImpl DomainTokenImpl}.
   * @param domain the {@link Domain Domain} for which this <code>DomainToken</code> is valid.
   * @param subject the <code>Subject</code> for this <code>DomainToken</code>.
   */
  public DomainTokenImpl(Domain domain, Subject subject) {
  	
  	attributes =  new HashMap();
    this.domain = domain;
    this.subject = subject;
  }

  ////////////////////////////////////////////////////////////
  //
  // <code>DomainToken</code> implementation
  //
  ////////////////////////////////////////////////////////////

  /**
   * Answers the {@link Domain domain} associated with this domain token.
   * @return the {@link Domain domain} associated with this domain token.
   */
  public Domain getDomain() {
    return domain;
  }

  /**
   * Answers the <code>Principal</code> of this domain token.
   * @return the <code>Principal</code> of this domain token.
   */
  public Principal getPrincipal() {
    Iterator i = subject.getPrincipals().iterator();
    //
    // ok, we really want to find something which is not a group, so we just need to scan the list
    //
    Principal principal = null;
    while (i.hasNext()) {
      principal = (Principal)i.next();
      if (!(principal instanceof Group))
        break;
    }
    return principal;
  }
  

  /**
   * Answers the <code>Transaction</code> for the transaction id supplied. If an existing <code>Transaction</code> can be located in the cache using the
   * supplied id string a reference to that <code>Transaction</code> instance is returned. If the supplied id is not found in the cache, then a new
   * <code>Transaction</code> instance is created by using the transaction id string as the implementation class name.
   * 
   * @param id the transaction id identifying the type of transaction to be generated.
   * @return a <code>Transaction</code> instance of the type specified by the id string.
   */
  public com.ralnoro.ibiomatics.ofs.core.context.Transaction getTransaction(String id) {
    Object o = transactions.get(id);
    if (o != null) {
      return (com.ralnoro.ibiomatics.ofs.core.context.Transaction)o;
    }
    return createTransaction(id);
  }

  private com.ralnoro.ibiomatics.ofs.core.context.Transaction createTransaction(String id) {
    com.ralnoro.ibiomatics.ofs.core.context.Transaction tx = null;
    try {
      tx = (com.ralnoro.ibiomatics.ofs.core.context.Transaction)Class.forName(id).newInstance();
      tx.init(this);
    } catch (Exception e) {
      throw new InitializationException(e);
    }
    enlist(tx);
    // Newly created transactions are begun right away.
    tx.begin();
    return tx;
  }

  /**
   * Insert the supplied <code>Transaction</code> object into the cache in this <code>DomainToken</code>. Any existing <code>Transaction</code> stored in the
   * cache under the same transaction id will be replaced.
   * 
   * @param tx the <code>Transaction</code> instance.
   */
  public void enlist(com.ralnoro.ibiomatics.ofs.core.context.Transaction tx) {
    transactions.put(tx.getId(), tx);
  }

  /**
   * Removes the supplied <code>Transaction</code> from the cache, using its transaction identifier. If the identifier is not present in the cache,
   * nothing is done.
   * 
   * @param tx the <code>Transaction</code> to remove.
   * @see DomainToken#enlist(com.ralnoro.ibiomatics.ofs.core.context.Transaction)
   */
  public void delist(com.ralnoro.ibiomatics.ofs.core.context.Transaction tx) {
    transactions.remove(tx.getId());
  }

  /**
   * Instructs all the transactions in the cache to commit.
   * 
   * @see DomainToken#rollback()
   */
  public void commit() {
    Iterator i = transactions.values().iterator();
    while (i.hasNext()) {
      com.ralnoro.ibiomatics.ofs.core.context.Transaction tx = (com.ralnoro.ibiomatics.ofs.core.context.Transaction)i.next();
      tx.commit();
    }
  }

  /**
   * Instructs all the transactions in the cache to rollback.
   * 
   * @see DomainToken#commit()
   */
  public void rollback() {
    Iterator i = transactions.values().iterator();
    while (i.hasNext()) {
      com.ralnoro.ibiomatics.ofs.core.context.Transaction tx = (com.ralnoro.ibiomatics.ofs.core.context.Transaction)i.next();
      tx.rollback();
    }
  }

  /**
   * Sets the autocommit status for this domain token.
   * 
   * @param autocommit the desired value of autocommit.
   * @see DomainToken#getAutoCommit()
   */
  public void setAutoCommit(boolean autocommit) {
    this.autocommit = autocommit;
  }

  /**
   * Gets the autocommit status for this domain token.
   * 
   * @return the autocommit status for this domain token.
   * @see DomainToken#setAutoCommit(boolean)
   */
  public boolean getAutoCommit() {
    return autocommit;
  }

  ////////////////////////////////////////////////////////////
  //
  // <code>InternalResource></code> implementation
  //
  ////////////////////////////////////////////////////////////

  /**
   * Validates that <code>DomainToken</code> object is in a valid internal state.
   * 
   * @exception IllegalStateException if <code>DomainToken</code> is not in a valid internal state.
   * @see SessionToken#validate()
   */
  public void validate() throws IllegalStateException {
    if (domain == null)
      throw new IllegalStateException("Domain object is null");
    if (subject == null)
      throw new IllegalStateException("Subject object is null");
    if (transactions == null)
      throw new IllegalStateException("Transaction cache is null");
  }

	/**
	 * Gets the attribute stored under the given name.
	 */
	public Object getAttribute(String name) {
		
		return attributes.get(name);
	}

	/**
	 * Stores the attribute under the given name.
	 */
	public void setAttribute(String name, Object value) {
		
			attributes.put(name, value);
	}

	/**
	 * Removes the attribute stored under the given name and returns it.
	 */
	public Object removeAttribute(String name) {
		
		return attributes.remove(name);
	}


}
