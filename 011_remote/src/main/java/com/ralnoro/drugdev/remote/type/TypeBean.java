package com.ralnoro.drugdev.remote.type;

/**
 * Class for a remote type.
 *  
 */
public class TypeBean implements Type {

	private String name;

	/**
	 * Type bean constructor.
	 * @param name
	 */
	public TypeBean(String name) {
		this.name = name;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.drugdev.remote.type.Type#getName()
	 */
	public String getName() {
		return this.name;
	}

}
