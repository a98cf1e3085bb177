package com.ralnoro.ibiomatics.ofs.core.context;

public interface Transaction {

  /**
   * Initialize the transaction;
   * 
   * @param domainToken the domain token.
   */
  public void init(DomainToken domainToken);

  /**
   * Returns the DomainToken that this transaction instance is associated with.
   * 
   * @return the domainToken that this transaction instance is associated with.
   */
  public DomainToken getDomainToken();

  /**
   * Returns the transaction identifier.
   * 
   * @return the transaction identifier.
   */
  public String getId();

  /**
   * Starts the transaction.
   * 
   */
  public void begin();

  /**
   * Commits the transaction.
   * 
   */
  public void commit();

  /**
   * Rolls back the transaction.
   * 
   */
  public void rollback();

}
