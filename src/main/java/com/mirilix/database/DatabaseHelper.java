/*
 * Keeps one shared writable SQLite database for the app and reads and writes three tables: param,
 * match and group. getInstance must run first, because it opens the database that every other
 * method uses through the database field. Tables are not created when the file is first opened, so
 * callers run createTables or recreateTables themselves. Each select method turns the fields that
 * are set on a criteria object into "column=?" filters joined by AND. Each save method first looks
 * for an existing row by id or name, then goes through prepareQuery to either insert a row or
 * update the one it found. selectNextMatches and selectPreviousMatches return lists for display in
 * which title rows sit between the match rows.
 */
package com.mirilix.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.mirilix.app.MainActivity;
import com.mirilix.app.R;
import com.mirilix.model.Match;
import com.mirilix.model.MatchRecord;
import com.mirilix.model.MatchScore;
import com.mirilix.model.Param;
import com.mirilix.types.AppConstants;
import com.mirilix.types.HeaderType;
import com.mirilix.types.SyncKey;
import com.mirilix.ui.AppLog;
import com.mirilix.ui.DeviceInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * The one shared helper, built lazily by getInstance and returned unchanged on every later
	 * call.
	 */
	private static DatabaseHelper instance=null;
	/**
	 * Holds the Context passed to the first getInstance call (not its application context). Only
	 * databaseExists reads it, and it is null until getInstance has run.
	 */
	private static Context context=null;
	/**
	 * The open writable database that every query method uses. getInstance sets it, and onCreate
	 * also sets it when the file is new.
	 */
	public SQLiteDatabase database;
	/**
	 * SQL text of the last select run by selectParams, selectMatches, selectNextMatches,
	 * selectPreviousMatches, selectMatchById or selectGroups. It is assigned only after rawQuery
	 * returns, so a query that fails leaves the previous text in place. selectParamsByNames does
	 * not set it.
	 */
	public String lastQuery;	
	/**
	 * Used only by selectGroups, placed between the ORDER BY column and the direction. The
	 * surrounding spaces keep it apart from both.
	 */
	public String collation=" COLLATE NOCASE COLLATE LOCALIZED ";
	
	/**
	 * On the first call this builds the helper with the application context, opens the writable
	 * database and stores ctx. Later calls ignore their argument and return the same instance.
	 */
	public static DatabaseHelper getInstance(Context ctx)
	{
		if (instance==null)
		{
			instance=new DatabaseHelper(ctx.getApplicationContext());					
			// On a file that does not exist yet, SQLiteOpenHelper calls onCreate during this call.
			// onCreate only stores db, so the file starts with no tables.
			instance.database=instance.getWritableDatabase();
			context=ctx;
		}	
		return instance;
	}
	
	public DatabaseHelper(Context context) {
		// The database name is prefsName, a path separator and "eurotip", with the default cursor
		// factory and schema version 1. databaseExists builds the same name, so both must change
		// together. Because the version is fixed at 1, the empty onUpgrade is not reached for
		// databases this class creates.
		super(context, AppConstants.prefsName+ File.separator+"eurotip", null, 1);
		AppLog.logMessage("DatabaseHelper - database location: "+AppConstants.prefsName+File.separator+"eurotip");
	}

	/**
	 * Only records the freshly opened handle; no table is created here.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		database=db;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
	
	/**
	 * Runs the param, match and group creation statements from DatabaseSchema, in that order, on
	 * the open database.
	 */
	public void createTables()
	{
		AppLog.logMessage("databasehelper - initTables");
		database.execSQL(DatabaseSchema.createParamTableSql());
		database.execSQL(DatabaseSchema.createMatchTableSql());		
		database.execSQL(DatabaseSchema.createGroupTableSql());		
	}
	
	/**
	 * Runs the drop statements for the same three tables. If one throws, the tables after it are
	 * left as they were.
	 */
	public void dropTables()
	{
		AppLog.logMessage("drop");
		database.execSQL(DatabaseSchema.dropParamTableSql());		
		database.execSQL(DatabaseSchema.dropMatchTableSql());
		database.execSQL(DatabaseSchema.dropGroupTableSql());		
	}
	
	/**
	 * Looks up the file through the stored context under the same name the constructor uses. It
	 * therefore needs getInstance to have run first.
	 */
	public boolean databaseExists()
	{
		return context.getDatabasePath(AppConstants.prefsName+ File.separator+"eurotip").exists();
	}
	
	/**
	 * Dropping first and then creating discards every row in all three tables and leaves empty
	 * tables with the current schema.
	 */
	public void recreateTables()
	{
		dropTables();
		createTables();
	}
	
	/**
	 * Closes only the held database. It does not reset instance or database, so later calls
	 * through getInstance get back this same helper.
	 */
	@Override
	public void close()
	{
		database.close();
	}
	
	/**
	 * keys, fields and params are parallel lists: column names, their placeholders ("?") and the
	 * text values bound in the same order. "INSERT" goes to insert. "UPDATE" and "DELETE" both go
	 * to update. Any other type runs nothing and returns 0.
	 */
	private long prepareQuery(String tablename,String primaryKey,String primaryKeyValue,ArrayList<String> keys,ArrayList<String> fields,ArrayList<String> params,String methodType)
	{
		AppLog.logMessage("prepareQuery - methodType => "+methodType);
		if(methodType.equals("INSERT"))return insert(tablename,primaryKeyValue,keys,fields,params);		
		else if(methodType.equals("UPDATE") || methodType.equals("DELETE"))return update(tablename,primaryKey,primaryKeyValue,keys,fields,params);		
		return 0;
	}
	
	/**
	 * primaryKeyValue is only logged here; the id is written only if the caller put the id column
	 * into keys. The result is the row id from executeInsert, which is -1 when the insert is
	 * unsuccessful, or 0 when it throws.
	 */
	private long insert(String tablename,String primaryKeyValue,ArrayList<String> keys,ArrayList<String> fields,ArrayList<String> params)
	{
		
		AppLog.logMessage("prepareQuery - INSERT => "+primaryKeyValue);
		// Example: keys [param_name, param_value] and fields [?, ?] give INSERT INTO 'param'
		// (param_name, param_value) VALUES (?, ?);. The quoted table name lets the keyword group
		// be used as the group table name.
		String insert_sql="INSERT INTO '"+tablename+"' (" + TextUtils.join(", ", keys) + ") VALUES (" + TextUtils.join(", ", fields) + ");";
		AppLog.logMessage("query: "+insert_sql);
		AppLog.logMessage("params: "+TextUtils.join(";", params));
		// compileStatement runs outside the try block, so a statement that cannot compile, such as
		// one with an empty column list, throws to the caller instead of returning 0.
		SQLiteStatement statement = database.compileStatement(insert_sql);
		// SQLite parameters are numbered from 1, hence i + 1. Every value is bound as text.
		for (int i = 0; i < params.size(); i++) {			    			    				    	                
	                statement.bindString(i + 1, params.get(i));
	            }
    	try
    	{
    		return statement.executeInsert();
    	}
    	catch(Exception ex)
    	{
    		AppLog.logMessage("prepareQuery - INSERT Exception:");
    		AppLog.logException(ex);
    	}
    	finally
    	{
    		// Runs on both the success path and the failure path, so the compiled statement is
    		// released either way.
    		statement.close();
    	}
		// Reached only after the exception above has been logged.
		return 0;
	}
	
	/**
	 * Builds "col=?" pairs for every key except primaryKey and binds params positionally. The
	 * return value is primaryKeyValue parsed as a long, or 0 when the statement throws.
	 */
	private long update(String tablename,String primaryKey,String primaryKeyValue,ArrayList<String> keys,ArrayList<String> fields,ArrayList<String> params)
	{
		ArrayList<String> updateValues = new ArrayList<String>();
		// The save methods add the id column only when inserting, so on the UPDATE path keys
		// normally holds no primary-key entry and every key becomes a SET pair.
		for(int i = 0; i < keys.size(); i++) {
			if(keys.get(i) != primaryKey) {
				updateValues.add(keys.get(i) + "=" + fields.get(i));
			}            
        }
		
		AppLog.logMessage("prepareQuery - UPDATE => "+primaryKeyValue);
    	// Example: table match, key match_id with value 12, and keys [match_date, match_team_1]
    	// give UPDATE 'match' SET match_date=?, match_team_1=? WHERE match_id='12'. The key value
    	// is written into the text rather than bound, so params must line up exactly with the SET
    	// pairs.
    	String update_sql="UPDATE '"+tablename+"' SET "+TextUtils.join(", ", updateValues)+" WHERE "+primaryKey+"='"+primaryKeyValue+"'";
    	
    	AppLog.logMessage("query: "+update_sql);
		AppLog.logMessage("params: "+TextUtils.join(";", params));
		
		AppLog.logMessage(update_sql);
		// Like insert, compilation happens outside the try. An empty keys list produces "SET
		// WHERE", which throws to the caller.
		SQLiteStatement statement = database.compileStatement(update_sql);
		for (int i = 0; i < params.size(); i++) {			    			    				    	                
	             statement.bindString(i + 1, params.get(i));
	     }
		
		try
    	{    		
    		 statement.execute();
    	}
    	catch(Exception ex)
    	{
    		AppLog.logMessage("prepareQuery: "+ex.getMessage());
    		return 0;
    	}
    	finally
    	{
    		statement.close();
    	}
    	// The save methods pass an id built with String.valueOf on a number, so this parse
    	// succeeds on that path.
    	return Long.valueOf(primaryKeyValue);
	}	
	
	
	/**
	 * A field counts as a filter when id or timestamp is positive, or when name or value is
	 * non-null. With no filter set, every row is returned. On a query or read error the rows read
	 * so far are returned, which may be none.
	 */
	public List selectParams(Param params)
	{
		
		List<Param> results=new ArrayList<Param>();		
		
		List<String> wheres=new ArrayList<String>();
		List<String> param=new ArrayList<String>();
						
		if(params.id>0)
		{
			wheres.add("param_id=?");
			param.add(String.valueOf(params.id));
		}
		
		if(params.name!=null)
		{
			wheres.add("param_name=?");
			param.add(String.valueOf(params.name));
		}
		
		if(params.value!=null)
		{
			wheres.add("param_value=?");
			param.add(String.valueOf(params.value));
		}
		
		if(params.timestamp>0)
		{
			wheres.add("param_timestamp=?");
			param.add(String.valueOf(params.timestamp));
		}
					
		String[] paramsArr=param.toArray(new String[param.size()]);
		String query = "SELECT * FROM 'param' ";
        // The WHERE clause is added only when there is at least one bound value, so wheres and
        // paramsArr always have the same length.
        if(paramsArr.length>0)query+=" WHERE "+TextUtils.join(" AND ", wheres);                
        
        Cursor cursor=null;
        try
        {
            cursor=database.rawQuery(query,paramsArr);
            lastQuery=query;

            // moveToFirst returns false on an empty result, and the method then returns an empty
            // list.
            if(cursor.moveToFirst())
            {
            	do
            	{
	                Param row=new Param();	                	 
	                // If a column is missing, getColumnIndex returns -1 and the getter throws. The
	                // catch below then ends the loop, keeping only the rows already added.
	                row.id=cursor.getInt(cursor.getColumnIndex("param_id"));
	            	row.name = cursor.getString(cursor.getColumnIndex("param_name"));
	            	row.value = cursor.getString(cursor.getColumnIndex("param_value"));
	            	row.timestamp = cursor.getLong(cursor.getColumnIndex("param_timestamp"));

	            	results.add(row);
            	}while(cursor.moveToNext());
            }
        }
        catch(Exception ex)
        {
        	AppLog.logMessage("DatabaseHelper - select(Param), error on query: "+query);        	
        	AppLog.logMessage(ex.getMessage());
        }
        finally
        {
        	if(cursor!=null)cursor.close();
        }
        		
		return results;
	}
	
	/**
	 * Matches only on id and name and ignores value and timestamp. It returns the first row's id,
	 * or 0 when nothing matches. If neither id nor name is set, the criteria select the whole
	 * table and the id of its first row comes back.
	 */
	public long findParamId(Param params)
	{
		Param criteria=new Param();
				
		if(params.id>0)criteria.id=params.id;
		if(params.name!=null)criteria.name=params.name;						
		
		List<Param> found=selectParams(criteria);
							
		if(found.size()==0)return 0;
		return found.get(0).id;
	}
	
	/**
	 * The id comes from findParamId, so a Param with only a name updates the existing row with
	 * that name. Only name, value and timestamp become columns; param_id is never written, so an
	 * inserted row gets whatever id the table assigns. Example: saving name "k" when a row "k"
	 * already has id 3 runs UPDATE 'param' ... WHERE param_id='3' and returns 3. When no such row
	 * exists, it runs an INSERT and returns the new row id.
	 */
	public long saveParam(Param params)
	{
		long paramId=findParamId(params);
		ArrayList<String> wheres=new ArrayList<String>();		
		ArrayList<String> values=new ArrayList<String>();
		ArrayList<String> param=new ArrayList<String>();
						
		if(params.name!=null)
		{
			wheres.add("param_name");
			values.add("?");
			param.add(String.valueOf(params.name));
		}
		
		if(params.value!=null)
		{
			wheres.add("param_value");
			values.add("?");
			param.add(String.valueOf(params.value));
		}
		
		if(params.timestamp>0)
		{
			wheres.add("param_timestamp");
			values.add("?");
			param.add(String.valueOf(params.timestamp));
		}
				
		if(paramId==0)
		{
			return prepareQuery("param","param_id",String.valueOf(params.id),wheres, values, param,"INSERT");
		}
		else
		{
			return prepareQuery("param","param_id",String.valueOf(paramId),wheres, values, param,"UPDATE");
		}
	}
	
	/**
	 * Returns a map from param_name to its Param row, holding only the requested names. When keys
	 * is null or empty it holds the whole table. If two rows share a name, the later row read
	 * replaces the earlier one.
	 */
	public Map selectParamsByNames(List<SyncKey>keys)
	{
		Map<String,Param> arr=new HashMap<String,Param>();
		
		List<String> param=new ArrayList<String>();
		
		// The values are gathered in the same order in which the loop below writes the
		// placeholders, so the nth value binds to the nth "param_name=?".
		if(keys!=null)if(keys.size()>0)
		{
			for(SyncKey syncKey:keys)
			{
				param.add(syncKey.getKey());
			}
		}
		
		String query;
		        
		if(keys!=null && keys.size()>0)
		{
			query=" SELECT      *  FROM  'param' ";
			query+=" WHERE ( ";
			int i=0;			
			
			for(SyncKey syncKey:keys)
			{
				// Example: two keys give " WHERE (  param_name=?  OR  param_name=?  ) ". The
				// parentheses keep the OR group together as one condition.
				if(i>0)query+=" OR ";
				query+=" param_name=? ";		
				i++;
			}	
			
			query+=" ) ";
		}
		else
		{
			query=" SELECT      *  FROM  'param' ";				
		}
		
		Cursor cursor=null;
		
        try
        {
        	String[] paramsArr=param.toArray(new String[param.size()]);
        	
        	AppLog.logMessage("selectParam query: "+query);
        	AppLog.logMessage("selectParam params: "+TextUtils.join(";", paramsArr));        	
        	
        	cursor=database.rawQuery(query,paramsArr);        	
        	
        	AppLog.logMessage("result rows: "+cursor.getCount());
        	
            if(cursor.moveToFirst())
            {
            	
            	do
            	{
	                Param row=new Param();	                	 
	                row.id=cursor.getInt(cursor.getColumnIndex("param_id"));
	            	row.name = cursor.getString(cursor.getColumnIndex("param_name"));
	            	row.value = cursor.getString(cursor.getColumnIndex("param_value"));
	            	row.timestamp = cursor.getLong(cursor.getColumnIndex("param_timestamp"));
	            	arr.put(row.name, row);
            	}while(cursor.moveToNext());
            }            
        }
        catch(Exception ex)
        {
        	// The map is still returned, holding whatever rows were read before the failure.
        	AppLog.logMessage("DatabaseHelper - selectParam, error on query: "+query);
        	AppLog.logException(ex);
        }
        finally
        {
        	if(cursor!=null)cursor.close();
        }		
    	return arr;
	} 
	
	/**
	 * Looks up key.getKey() in a map from selectParamsByNames. A missing name gives a null Param,
	 * and the resulting exception is swallowed. The method therefore returns null both when the
	 * name is absent and when the stored value is null.
	 */
	public String getParamValue(Map arr,SyncKey key)
	{
		String value=null;
		try
		{
			Param curParam=((Param) arr.get(key.getKey()));
			value=curParam.value;			
		}
		catch(Exception ex)
		{
						
		}		
		return value;
	}
	
	/**
	 * Stamps the value with the current UTC timestamp, then saves it through the same
	 * find-then-insert-or-update path as saveParam. A null value leaves param_value out of the
	 * column list, so an existing row keeps its old value and only its timestamp changes.
	 */
	public long saveParamValue(SyncKey key,String value)
	{
		Param newParam=new Param();
		newParam.name=key.getKey();
		newParam.value=value;
		newParam.timestamp=Long.valueOf(DeviceInfo.getUtcTimestamp());
		return saveParam(newParam);			
	}	
	
	/**
	 * Each field has its own "unset" threshold. matchId, matchDate and firstTeam filter only when
	 * positive. Results, tips and tipPoint filter when above -2, so -1 is a real value to match
	 * and -2 or lower means ignore. deleted filters when it is 0 or more. With no filter set,
	 * every row is returned, including deleted ones.
	 */
	public List selectMatches(Match params)
	{
		
		List<Match> results=new ArrayList<Match>();		
		
		List<String> wheres=new ArrayList<String>();
		List<String> param=new ArrayList<String>();
						
		if(params.matchId>0)
		{
			wheres.add("match_id=?");
			param.add(String.valueOf(params.matchId));
		}
		
		if(params.matchDate>0)
		{
			wheres.add("match_date=?");
			param.add(String.valueOf(params.matchDate));
		}
		
		if(params.team1!=null)
		{
			wheres.add("match_team_1=?");
			param.add(params.team1);
		}												
		
		if(params.team2!=null)
		{
			wheres.add("match_team_2=?");
			param.add(params.team2);
		}												
		
		if(params.firstTeam>0)
		{
			wheres.add("match_first_team=?");
			param.add(String.valueOf(params.firstTeam));
		}
		

		// Example: resultTeam1 = -1 adds match_result_team_1=? bound to "-1", while -2 adds
		// nothing.
		if(params.resultTeam1>-2)
		{
			wheres.add("match_result_team_1=?");
			param.add(String.valueOf(params.resultTeam1));
		}												
		
		if(params.resultTeam2>-2)
		{
			wheres.add("match_result_team_2=?");
			param.add(String.valueOf(params.resultTeam2));
		}				
		
		if(params.tipTeam1>-2)
		{
			wheres.add("match_tip_team_1=?");
			param.add(String.valueOf(params.tipTeam1));
		}				
		
		if(params.tipTeam2>-2)
		{
			wheres.add("match_tip_team_2=?");
			param.add(String.valueOf(params.tipTeam2));
		}				
		
		if(params.tipPoint>-2)
		{
			wheres.add("match_tip_point=?");
			param.add(String.valueOf(params.tipPoint));
		}				
		
		if(params.deleted>-1)
		{
			wheres.add("match_del=?");			
			param.add(String.valueOf(params.deleted));
		}				
					
		String[] paramsArr=param.toArray(new String[param.size()]);
		String query = "SELECT * FROM 'match' ";
        // Multiple filters are joined with AND, so every set field must match.
        if(paramsArr.length>0)query+=" WHERE "+TextUtils.join(" AND ", wheres);                
        
        Cursor cursor=null;
        try
        {
            cursor=database.rawQuery(query,paramsArr);
            lastQuery=query;

            if(cursor.moveToFirst())
            {
            	do
            	{
	                Match row=new Match();	                	 
	                row.matchId=cursor.getInt(cursor.getColumnIndex("match_id"));
	            	row.matchDate = cursor.getLong(cursor.getColumnIndex("match_date"));
	            	row.team1 = cursor.getString(cursor.getColumnIndex("match_team_1"));
	            	row.team2 = cursor.getString(cursor.getColumnIndex("match_team_2"));
	            	row.firstTeam = cursor.getInt(cursor.getColumnIndex("match_first_team"));
	            	row.resultTeam1 = cursor.getInt(cursor.getColumnIndex("match_result_team_1"));
	            	row.resultTeam2 = cursor.getInt(cursor.getColumnIndex("match_result_team_2"));
	            	row.tipTeam1 = cursor.getInt(cursor.getColumnIndex("match_tip_team_1"));
	            	row.tipTeam2 = cursor.getInt(cursor.getColumnIndex("match_tip_team_2"));
	            	row.tipPoint= cursor.getInt(cursor.getColumnIndex("match_tip_point"));
	            	row.deleted = cursor.getLong(cursor.getColumnIndex("match_del"));
	            	
	            	results.add(row);
            	}while(cursor.moveToNext());
            }
        }
        catch(Exception ex)
        {
        	AppLog.logMessage("DatabaseHelper -  select(Match),  error on query: "+query);        	
        	AppLog.logMessage(ex.getMessage());
        }
        finally
        {
        	if(cursor!=null)cursor.close();
        }
        		
		return results;
	}
	
	/**
	 * Returns a flat list for the upcoming-matches screen in which section header rows are
	 * interleaved with the match rows. Each header is a MatchRecord whose headerType is a *_TITLE
	 * type, whose headerDate is the date it introduces and whose title is the formatted title text.
	 */
	public List selectNextMatches(MainActivity ctx) {
		// Both list methods take "now" from the same UTC clock. The cut point they query against
		// is now minus 6300.
		long timestamp = Long.valueOf(DeviceInfo.getUtcTimestamp());
		List<MatchRecord> matches = new ArrayList<MatchRecord>();		
		MatchRecord matchRecord;
		
		// Example: now = 100000 binds 93700, so a match dated 93700 or later is listed here even
		// though it started before now. Matches dated 93699 or earlier appear in
		// selectPreviousMatches.
		String[] matchesArr = new String[]{String.valueOf(timestamp - 6300)};
		
		String query = " SELECT  *  FROM 'match' ";
        query += " WHERE ";
        // Ascending order means rows with the same date come out next to each other, which the
        // header logic below relies on.
        query += " match_date>=? AND";
        //  del - 1 odstraneny , 0 neodstraneny
        query += " match_del=0";
        query += " ORDER BY  ";
        query += " match_date  ASC ";
        
        Cursor cursor = null;
        try
        {
            cursor = database.rawQuery(query, matchesArr);
            AppLog.logMessage("query: " + query);
            AppLog.logMessage("params: " + matchesArr[0]);
            
            lastQuery = query;

            if(cursor.moveToFirst())
            {
            	// Becomes 1 once the single HEADER_NOW_TITLE header has been added.
            	int headerActual = 0;
            	// Date of the first upcoming match. Later rows with exactly this date also stay in
            	// the "next" section.
            	long headerNext = 0;
            	// date of the last section header added; 0 until the "next" header is added
            	long headerLast = 0;
            	
            	do
            	{
            		matchRecord = new MatchRecord();
            		matchRecord.id = cursor.getInt(cursor.getColumnIndex("match_id"));
	            	matchRecord.date = cursor.getLong(cursor.getColumnIndex("match_date"));
	            	matchRecord.team1 = cursor.getString(cursor.getColumnIndex("match_team_1"));
	            	matchRecord.team2 = cursor.getString(cursor.getColumnIndex("match_team_2"));
	            	matchRecord.firstTeam = cursor.getInt(cursor.getColumnIndex("match_first_team"));
	            	matchRecord.resultTeam1 = cursor.getInt(cursor.getColumnIndex("match_result_team_1"));
	            	matchRecord.resultTeam2 = cursor.getInt(cursor.getColumnIndex("match_result_team_2"));
	            	matchRecord.tipTeam1 = cursor.getInt(cursor.getColumnIndex("match_tip_team_1"));
	            	matchRecord.tipTeam2 = cursor.getInt(cursor.getColumnIndex("match_tip_team_2"));
	            	matchRecord.tipPoint= cursor.getInt(cursor.getColumnIndex("match_tip_point"));
	            	matchRecord.deleted = cursor.getLong(cursor.getColumnIndex("match_del"));
	            	
	            	// Header actual
	            	if(matchRecord.date < timestamp) {	            		
	            		// Rows between the cut point and now are "now" rows. Only the first of
	            		// them adds a HEADER_NOW_TITLE header, dated by that earliest row, and the
	            		// rest are listed under it.
	            		matchRecord.headerType = HeaderType.HEADER_NOW;            		
	            		
	            		if(headerActual == 0) {
	            			headerActual = 1;

	            			MatchRecord header = new MatchRecord();
	            			header.headerType = HeaderType.HEADER_NOW_TITLE;
	            			header.headerDate = matchRecord.date;
		            		header.title = ctx.getString(R.string.matches_list_title_now, DeviceInfo.formatMatchTime(ctx, header.headerDate)); 
		            	
		            		matches.add(header);
	            		}
	            	}
	            	else {
	            		// The first row dated now or later opens the "next" section. headerNext
	            		// and headerLast both take its date, so later rows with the same date add
	            		// no further header.
	            		if(headerLast == 0) {
	            			matchRecord.headerType = HeaderType.HEADER_NEXT;

	            			MatchRecord header = new MatchRecord();
	            			header.headerType = HeaderType.HEADER_NEXT_TITLE;
	            			header.headerDate = matchRecord.date;
	            			header.title = ctx.getString(R.string.matches_list_title_next, DeviceInfo.formatMatchTime(ctx, header.headerDate));
	            			matches.add(header);

	            			headerNext = matchRecord.date;            			
	            			headerLast = headerNext;
	            		}
	            		else {
	            			if(matchRecord.date == headerNext) {
	            				matchRecord.headerType = HeaderType.HEADER_NEXT;
	            			}
	            			else {
	            				// A new DEFAULT_TITLE header is added only when the date differs
	            				// from the last header date. Because of the ascending order, each
	            				// distinct later date gets exactly one header.
	            				if(matchRecord.date != headerLast) {
	            					MatchRecord header = new MatchRecord();
	                    			header.headerType = HeaderType.DEFAULT_TITLE;
	                    			header.headerDate = matchRecord.date;
	                    			header.title = ctx.getString(R.string.matches_list_title_default, DeviceInfo.formatMatchTime(ctx, header.headerDate));
	                    			matches.add(header);
	                    			
	                    			headerLast = matchRecord.date;
	            				}
	            				// Example: dates now-100, now+50, now+50, now+900, now+900 give
	            				// NOW_TITLE, NOW row, NEXT_TITLE, NEXT row, NEXT row,
	            				// DEFAULT_TITLE, DEFAULT row, DEFAULT row.
	            				matchRecord.headerType = HeaderType.DEFAULT;
	            			}
	            		}
	            		
	            	}
	            	// Any header for this row was added above, so a header always comes just
	            	// before the first row it introduces.
	            	matches.add(matchRecord);	            	
            	}while(cursor.moveToNext());
            }
        }
        catch(Exception ex)
        {
        	AppLog.logMessage("DatabaseHelper - selectNextMatches), error on query: " + query);        	
        	AppLog.logMessage(ex.getMessage());
        }
        finally
        {
        	if(cursor != null) cursor.close();
        }
        		
		return matches;
	}
	
	/**
	 * Lists non-deleted matches dated before now minus 6300, newest first. A DEFAULT_TITLE header
	 * is placed before each distinct date, and every match row is typed DEFAULT.
	 */
	public List selectPreviousMatches(MainActivity ctx) {
		long timestamp = Long.valueOf(DeviceInfo.getUtcTimestamp());
		List<MatchRecord> matches = new ArrayList<MatchRecord>();		
		MatchRecord matchRecord;
		
		String[] matchesArr = new String[]{String.valueOf(timestamp - 6300)};
		
		String query = " SELECT  *  FROM 'match' ";
        query += " WHERE ";
        query += " match_date<? AND";
        //  del - 1 odstraneny , 0 neodstraneny
        query += " match_del=0";
        query += " ORDER BY  ";
        query += " match_date  DESC ";
        
        Cursor cursor = null;
        try
        {
            cursor = database.rawQuery(query, matchesArr);
            AppLog.logMessage("query: " + query);
            AppLog.logMessage("params: " + matchesArr[0]);
            
            lastQuery = query;

            // Starts at 0, so the first row gets a header unless its date is 0. Example: dates
            // 500, 500, 300 give TITLE(500), row, row, TITLE(300), row.
            long headerDefault = 0;
            
            if(cursor.moveToFirst())
            {
            	do
            	{
            		matchRecord = new MatchRecord();
            		matchRecord.id = cursor.getInt(cursor.getColumnIndex("match_id"));
	            	matchRecord.date = cursor.getLong(cursor.getColumnIndex("match_date"));
	            	matchRecord.team1 = cursor.getString(cursor.getColumnIndex("match_team_1"));
	            	matchRecord.team2 = cursor.getString(cursor.getColumnIndex("match_team_2"));
	            	matchRecord.firstTeam = cursor.getInt(cursor.getColumnIndex("match_first_team"));
	            	matchRecord.resultTeam1 = cursor.getInt(cursor.getColumnIndex("match_result_team_1"));
	            	matchRecord.resultTeam2 = cursor.getInt(cursor.getColumnIndex("match_result_team_2"));
	            	matchRecord.tipTeam1 = cursor.getInt(cursor.getColumnIndex("match_tip_team_1"));
	            	matchRecord.tipTeam2 = cursor.getInt(cursor.getColumnIndex("match_tip_team_2"));
	            	matchRecord.tipPoint = cursor.getInt(cursor.getColumnIndex("match_tip_point"));
	            	matchRecord.deleted = cursor.getLong(cursor.getColumnIndex("match_del"));
	            	
	            	// Header default
	            	if(matchRecord.date != headerDefault) {
	            		MatchRecord header = new MatchRecord();
	            		header.headerType = HeaderType.DEFAULT_TITLE;            		
	            		header.headerDate = matchRecord.date;		            			
		            		header.title = ctx.getString(R.string.matches_list_title_default, DeviceInfo.formatMatchTime(ctx, header.headerDate)); 		            	
		            		matches.add(header);
		            		headerDefault = matchRecord.date;		            	
	            	}
	            	matchRecord.headerType = HeaderType.DEFAULT;
	            	matches.add(matchRecord);
            	}while(cursor.moveToNext());
            }
        }
        catch(Exception ex)
        {
        	AppLog.logMessage("DatabaseHelper - selectPreviousMatches), error on query: " + query);        	
        	AppLog.logMessage(ex.getMessage());
        }
        finally
        {
        	if(cursor != null) cursor.close();
        }
        		
		return matches;
	}	
	
	/**
	 * Returns null when no non-deleted row has the given id. If several rows match, the loop
	 * overwrites matchRecord and the last row read is returned. Header fields are left unset on
	 * the record.
	 */
	public MatchRecord selectMatchById(MainActivity ctx, String matchId) {			
		MatchRecord matchRecord = null;
		
		String[] matchesArr = new String[]{matchId};
		
		String query = " SELECT  *  FROM 'match' ";
        query += " WHERE ";
        query += " match_id=? AND";
        //  del - 1 odstraneny , 0 neodstraneny
        query += " match_del=0";                
        
        Cursor cursor = null;
        try
        {
            cursor = database.rawQuery(query, matchesArr);
            AppLog.logMessage("query: " + query);
            AppLog.logMessage("params: " + matchesArr[0]);
            
            lastQuery = query;

            if(cursor.moveToFirst())
            {            	
            	do
            	{
            		matchRecord = new MatchRecord();
            		matchRecord.id = cursor.getInt(cursor.getColumnIndex("match_id"));
	            	matchRecord.date = cursor.getLong(cursor.getColumnIndex("match_date"));
	            	matchRecord.team1 = cursor.getString(cursor.getColumnIndex("match_team_1"));
	            	matchRecord.team2 = cursor.getString(cursor.getColumnIndex("match_team_2"));
	            	matchRecord.firstTeam = cursor.getInt(cursor.getColumnIndex("match_first_team"));
	            	matchRecord.resultTeam1 = cursor.getInt(cursor.getColumnIndex("match_result_team_1"));
	            	matchRecord.resultTeam2 = cursor.getInt(cursor.getColumnIndex("match_result_team_2"));
	            	matchRecord.tipTeam1 = cursor.getInt(cursor.getColumnIndex("match_tip_team_1"));
	            	matchRecord.tipTeam2 = cursor.getInt(cursor.getColumnIndex("match_tip_team_2"));
	            	matchRecord.tipPoint= cursor.getInt(cursor.getColumnIndex("match_tip_point"));
	            	matchRecord.deleted = cursor.getLong(cursor.getColumnIndex("match_del"));	            	
            	}while(cursor.moveToNext());
            }
        }
        catch(Exception ex)
        {
        	AppLog.logMessage("DatabaseHelper - selectNextMatches), error on query: " + query);        	
        	AppLog.logMessage(ex.getMessage());
        }
        finally
        {
        	if(cursor != null) cursor.close();
        }
        		
		return matchRecord;
	}
	
	/**
	 * Copies only matchId into a fresh Match, so the lookup is by id plus whatever filters that
	 * new object's default field values switch on. It returns the first matching id, or 0 when
	 * there is none.
	 */
	public long findMatchId(Match params) {
		Match criteria = new Match();
		criteria.matchId = params.matchId;
		
		List<Match> found = selectMatches(criteria);								
		if(found.size() == 0) return 0;
		
		return found.get(0).matchId;
	}
	
	/**
	 * Columns are written for set fields, using the same thresholds as selectMatches. An update
	 * therefore touches only the set fields and leaves the other columns as they are.
	 */
	public long saveMatch(Match params) {
		long matchId = findMatchId(params);
		ArrayList<String> wheres = new ArrayList<String>();
		ArrayList<String> values = new ArrayList<String>();
		ArrayList<String> param = new ArrayList<String>();

		// match_id is written only on insert and only when positive, so the new row keeps the
		// caller's id. Example: saving id 12 when it is absent inserts match_id 12 and returns the
		// row id. Saving id 12 again runs UPDATE ... WHERE match_id='12' and returns 12.
		if(params.matchId > 0 && matchId == 0) {
			wheres.add("match_id");
			values.add("?");
			param.add(String.valueOf(params.matchId));		
		}
		
		if(params.matchDate > 0) {
			wheres.add("match_date");
			values.add("?");
			param.add(String.valueOf(params.matchDate));			
		}
		
		if(params.team1 != null) {
			wheres.add("match_team_1");
			values.add("?");
			param.add(params.team1);			
		}		
		
		if(params.team2 != null) {
			wheres.add("match_team_2");
			values.add("?");
			param.add(params.team2);			
		}
		
		if(params.firstTeam > 0) {
			wheres.add("match_first_team");
			values.add("?");
			param.add(String.valueOf(params.firstTeam));			
		}
		
		if(params.resultTeam1 > -2) {
			wheres.add("match_result_team_1");
			values.add("?");
			param.add(String.valueOf(params.resultTeam1));			
		}		

		if(params.resultTeam2 > -2) {
			wheres.add("match_result_team_2");
			values.add("?");
			param.add(String.valueOf(params.resultTeam2));			
		}
		
		if(params.tipTeam1 > -2) {
			wheres.add("match_tip_team_1");
			values.add("?");
			param.add(String.valueOf(params.tipTeam1));			
		}
		
		if(params.tipTeam2 > -2) {
			wheres.add("match_tip_team_2");
			values.add("?");
			param.add(String.valueOf(params.tipTeam2));			
		}
		
		if(params.tipPoint > -2) {
			wheres.add("match_tip_point");
			values.add("?");
			param.add(String.valueOf(params.tipPoint));			
		}
										
		if(params.deleted > -1) {
			wheres.add("match_del");
			values.add("?");
			param.add(String.valueOf(params.deleted));			
		}
		
		// The choice between INSERT and UPDATE comes from the lookup, not from whether
		// params.matchId is set.
		if(matchId == 0)
		{
			return prepareQuery("match","match_id",String.valueOf(params.matchId),wheres, values, param,"INSERT");
		}
		else
		{
			return prepareQuery("match","match_id",String.valueOf(matchId),wheres, values, param,"UPDATE");
		}
	}
	// delete
	public void deleteMatch(Match match) {				
        // The id is written into the SQL text as a quoted literal. The row is removed from the
        // table outright, which is separate from the match_del column the select methods filter
        // on.
        String query = "DELETE  FROM 'match' WHERE match_id='"+match.matchId+"'";
        
        database.execSQL(query);          		
	}
	
	
	/**
	 * Reads the group table, filtering on each field of params that is set. order and direction are
	 * appended without escaping, and they are used only when order is non-empty.
	 */
	public List selectGroups(MatchScore params, String order, String direction)
	{
		
		List<MatchScore> results=new ArrayList<MatchScore>();		
		
		List<String> wheres=new ArrayList<String>();
		List<String> param=new ArrayList<String>();
						
		// Only id filters when positive. subscribeEnabled, userCount, admin and deleted filter
		// when 0 or more, so -1 marks them as unset.
		if(params.id>0)
		{
			wheres.add("grp_id=?");
			param.add(String.valueOf(params.id));
		}
		
		if(params.name != null)
		{
			wheres.add("grp_name=?");
			param.add(params.name);
		}												
		
		if(params.description != null)
		{
			wheres.add("grp_description=?");
			param.add(params.description);
		}												
		
		if(params.subscribeEnabled > -1)
		{
			wheres.add("grp_subscribe_enabled=?");
			param.add(String.valueOf(params.subscribeEnabled));
		}
		

		if(params.userCount > -1)
		{
			wheres.add("grp_users=?");
			param.add(String.valueOf(params.userCount));
		}												
		
		if(params.admin > -1)
		{
			wheres.add("grp_admin=?");
			param.add(String.valueOf(params.admin));
		}								
		  
		if(params.deleted > -1)
		{
			wheres.add("grp_del=?");
			param.add(String.valueOf(params.deleted));
		}		
					
		String[] paramsArr=param.toArray(new String[param.size()]);
		String query = "SELECT * FROM 'group' ";
        if(paramsArr.length>0)query+=" WHERE "+TextUtils.join(" AND ", wheres);
        // order must be non-null; pass "" for no sorting, as findGroupId does. Example: order
        // "grp_name" with direction "ASC" gives " ORDER BY grp_name  COLLATE NOCASE COLLATE
        // LOCALIZED  ASC".
        if(!order.equals(""))query+=" ORDER BY "+order+" "+ collation +" "+direction;
        
        Cursor cursor=null;
        try
        {
            cursor=database.rawQuery(query,paramsArr);
            lastQuery=query;

            if(cursor.moveToFirst())
            {
            	do
            	{
	                MatchScore row=new MatchScore();
	                row.id = cursor.getInt(cursor.getColumnIndex("grp_id")); 
	            	row.name = cursor.getString(cursor.getColumnIndex("grp_name"));
	            	row.description = cursor.getString(cursor.getColumnIndex("grp_description"));
	            	row.subscribeEnabled = cursor.getInt(cursor.getColumnIndex("grp_subscribe_enabled"));
	            	row.userCount = cursor.getInt(cursor.getColumnIndex("grp_users"));
	            	row.admin = cursor.getInt(cursor.getColumnIndex("grp_admin"));
	            	row.deleted = cursor.getLong(cursor.getColumnIndex("grp_del"));
	            	
	            	results.add(row);
            	}while(cursor.moveToNext());
            }
        }
        catch(Exception ex)
        {
        	AppLog.logMessage("DatabaseHelper -  select(Group),  error on query: "+query);        	
        	AppLog.logMessage(ex.getMessage());
        }
        finally
        {
        	if(cursor!=null)cursor.close();
        }
        		
		return results;
	}
	
	/**
	 * Looks up the group by the caller's id with no sorting, and returns the first matching id or
	 * 0.
	 */
	public long findGroupId(MatchScore params) {
		MatchScore criteria = new MatchScore();
		criteria.id = params.id;
		
		List<MatchScore> found = selectGroups(criteria, "", "");								
		if(found.size() == 0) return 0;
		
		return found.get(0).id;
	}
	
	/**
	 * Same flow as saveMatch: grp_id is written only when inserting a positive id that is not yet
	 * present. Otherwise the set fields update the row found by findGroupId, and that row's id is
	 * returned.
	 */
	public long saveGroup(MatchScore params) {
		long grpId = findGroupId(params);
		ArrayList<String> wheres = new ArrayList<String>();
		ArrayList<String> values = new ArrayList<String>();
		ArrayList<String> param = new ArrayList<String>();

		if(params.id > 0 && grpId == 0) {
			wheres.add("grp_id");
			values.add("?");
			param.add(String.valueOf(params.id));		
		}
		
		if(params.name != null) {
			wheres.add("grp_name");
			values.add("?");
			param.add(params.name);			
		}		
		
		if(params.description != null) {
			wheres.add("grp_description");
			values.add("?");
			param.add(params.description);			
		}
		
		if(params.subscribeEnabled > -1) {
			wheres.add("grp_subscribe_enabled");
			values.add("?");
			param.add(String.valueOf(params.subscribeEnabled));			
		}
		
		if(params.userCount > -1) {
			wheres.add("grp_users");
			values.add("?");
			param.add(String.valueOf(params.userCount));			
		}
		
		
		if(params.admin > -1) {
			wheres.add("grp_admin");
			values.add("?");
			param.add(String.valueOf(params.admin));			
		}		

		if(params.deleted > -1) {
			wheres.add("grp_del");
			values.add("?");
			param.add(String.valueOf(params.deleted));			
		}
		
				
		if(grpId == 0)
		{
			return prepareQuery("group","grp_id",String.valueOf(params.id),wheres, values, param,"INSERT");
		}
		else
		{
			return prepareQuery("group","grp_id",String.valueOf(grpId),wheres, values, param,"UPDATE");
		}
	}
	
	// delete
	public void deleteGroup(MatchScore group) {				
        // The id is written into the SQL text, and the row is removed outright rather than flagged
        // through grp_del.
        String query = "DELETE  FROM 'group' WHERE grp_id='"+group.id+"'";
        database.execSQL(query);          		
	}
}
