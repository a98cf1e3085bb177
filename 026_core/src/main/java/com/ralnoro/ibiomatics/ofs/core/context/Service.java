package com.ralnoro.ibiomatics.ofs.core.context;

/*
 * A service is a collection of stateless functionality that operates
 * within a domain context.
 */
public interface Service {

	public void init(ServiceConfig config) throws ServiceException;

	public ServiceConfig getServiceConfig();
}
