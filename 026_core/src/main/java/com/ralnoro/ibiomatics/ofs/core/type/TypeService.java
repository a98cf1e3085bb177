/*
 * Answers type questions for a domain given by a DomainToken: finding a type by name or file
 * extension, listing all types or only container types, naming the default container and file
 * types, and returning attribute layout and i18n data as raw bytes.
 */
package com.ralnoro.ibiomatics.ofs.core.type;

import com.ralnoro.ibiomatics.ofs.core.context.DomainToken;
import com.ralnoro.ibiomatics.ofs.core.context.Service;

import java.util.Iterator;
import java.util.List;

public interface TypeService extends Service
{
	public Type getType(DomainToken domainToken, String typeName);
	public Iterator getTypes(DomainToken domainToken);
   public String getDefaultContainerType(DomainToken domainToken);
   public String getDefaultFileType(DomainToken domainToken);
   public List getContainerTypes(DomainToken domainToken);
	public Type getTypeByExtension(DomainToken domainToken, String extension);
	public byte[] getAttrLayout(DomainToken domainToken, String name) throws Exception;
	public byte[] getI18nInfo(DomainToken domainToken, String encoding) throws Exception;
}
