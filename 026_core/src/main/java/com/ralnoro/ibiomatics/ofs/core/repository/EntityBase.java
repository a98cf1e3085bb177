package com.ralnoro.ibiomatics.ofs.core.repository;

import com.ralnoro.ibiomatics.ofs.core.context.Domain;
import com.ralnoro.ibiomatics.ofs.core.context.DomainToken;
import com.ralnoro.ibiomatics.ofs.core.context.ServiceManager;
import com.ralnoro.ibiomatics.ofs.core.context.Transaction;

/**
 * Title: EntityBase <br>
 * Description: Abstract base class for an Entity Implementation. This class is
 * not for use by users of the OFS. OFS clients should declare variables of
 * type Entity, Folder, File, etc. and assign them the return value of OFS
 * methods. This class will help construct implementations of the OFS's
 * abstractions. Entities are the base objects in the OFS that can be hierarchical
 * named things. Both Folders and Files are types of entities. Entities provide
 * an interface to metadata and security. <br>
 *
 */
public
abstract class EntityBase
  implements Entity
{

    /**
     * Constructor method for EntityBase. Sets the transaction
     *
     * @param	tx	transaction
     */
    protected EntityBase(Transaction tx) {
        super();
        this.tx = tx;
    }

    /**
     * Used to set the transaction for this entity.
     *
     * @param	tx	transaction
     */
    protected
    void setTransaction(Transaction tx) {
        this.tx = tx;
    }

    /**
     * Getter method for transaction field
     *
     * @return	Transaction
     */
    protected
    Transaction getTransaction() {
        return this.tx;
    }

    /**
     * Convenience method to get the DomainToken from the transaction
     *
     * @return	DomainToken
     */
    protected
    DomainToken getDomainToken() {
        return this.tx.getDomainToken();
    }

    /**
     * Convenience method to get the Domain from the DomainToken
     *
     * @return	Domain
     */
    protected
    Domain getDomain() {
        return this.getDomainToken().getDomain();
    }

    /**
     * Convenience method to get the ServiceManager of this Domain
     *
     * @return	ServiceManager
     */
    protected
    ServiceManager getServiceManager() {
        return this.getDomain().getServiceManager();
    }

    /**
     * stores this entity's transaction
     */
    private Transaction tx = null;
} // class EntityBase
