/*
 * Named, ID-bearing group of user IDs kept in a plain array; membership is tested by a linear
 * scan.
 */
package com.selreTec.impl.domain;

public class Group {

	protected long[] users;

	protected String name;

	private long id;
	
	private int position;

	public Group(long id, String name, long[] users) {
		this.id = id;
		this.users = users;
		this.name = name;
		this.position = -1;
	}

	

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long[] getUsers() {
		return users;
	}

	/**
	 * Writes to slots 0, 1, 2 in call order over the array given to the constructor, so that array
	 * must be sized ahead; a call past its end throws ArrayIndexOutOfBoundsException.
	 */
	public void addUser(long user) {		
		users[++position] = user;
	}
	
	public void setUsers(long[] users) {
		this.users = users;
	}

	public boolean isUserOfGroup(long id) {
		for (long user : users) {
			if (user == id) {
				return true;
			}
		}
		return false;
	}
}
