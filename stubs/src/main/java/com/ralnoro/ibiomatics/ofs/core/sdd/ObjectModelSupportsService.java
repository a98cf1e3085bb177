/*
 * Stand-in for the repository server's supports service (ofs.core.sdd): what the in-memory
 * hierarchy of this stand-in does (writes, versions, check out/in; no transactions, no
 * attribute layouts).
 */
package com.ralnoro.ibiomatics.ofs.core.sdd;

import com.ralnoro.ibiomatics.ofs.core.context.ServiceBase;
import com.ralnoro.ibiomatics.ofs.core.supports.SupportsService;

public class ObjectModelSupportsService extends ServiceBase implements SupportsService {

	public boolean supportsVersioning() {
		return true;
	}

	public boolean supportsWrite() {
		return true;
	}

	public boolean supportsTransactions() {
		return false;
	}

	public boolean supportsCheckOut() {
		return true;
	}

	public boolean supportsLayout() {
		return false;
	}
}
