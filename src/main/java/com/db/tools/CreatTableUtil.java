/*
 * Builds a CREATE TABLE statement step by step in one shared buffer. begin writes the header and
 * an INTEGER _id primary key. Each add call appends a comma and a typed column, end closes the
 * statement, and toString returns the text. Calls must follow that order.
 */
package com.db.tools;

public class CreatTableUtil {

	private StringBuffer sb;
	private boolean isnotFirst;
	private String tableName;

	public CreatTableUtil(String tableName) {
		super();
		this.tableName = tableName;
		sb = new StringBuffer();
	}

	public void begin() {
		sb.append("CREATE TABLE  IF NOT EXISTS ");
		sb.append(tableName);
		sb.append(" (");
		sb.append("_id");
		sb.append(" INTEGER ");
		sb.append(" PRIMARY KEY");
		// Set here so that the first added column is also preceded by a comma after _id. Without
		// begin, the first column gets no comma. For example, begin, addString("name"), end on
		// table t gives "CREATE TABLE  IF NOT EXISTS t (_id INTEGER  PRIMARY KEY, name TEXT );".
		isnotFirst = true;

	}

	public void end() {

		sb.append(" );");

	}

	public void addString(String columnName) {


		if (isnotFirst) {
			sb.append(",");
		}

		isnotFirst = true;

		sb.append(" ");
		sb.append(columnName);
		sb.append(" TEXT");
	}

	public void addLong(String columnName) {
		if (isnotFirst) {
			sb.append(",");
		}

		isnotFirst = true;

		sb.append(" ");
		sb.append(columnName);
		sb.append(" Long");

	}

	public void addInteger(String columnName) {
		if (isnotFirst) {
			sb.append(",");
		}

		isnotFirst = true;

		sb.append(" ");
		sb.append(columnName);
		sb.append(" INTEGER");
	}

	public void addByteArray(String columnName) {
		if (isnotFirst) {
			sb.append(",");
		}

		isnotFirst = true;

		sb.append(" ");
		sb.append(columnName);
		sb.append(" BLOB");
	}


	/**
	 * Applies only to the column added just before it, so call it straight after that add call.
	 */
	public void addUniqueKeyworld() {
		sb.append(" UNIQUE ON CONFLICT REPLACE");
	}

	/*
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return this.sb == null ?super.toString() : this.sb.toString();
	}
}
