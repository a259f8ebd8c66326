/*
 * Supplies the SQL text for creating and dropping three SQLite tables, param, match and group,
 * each as a static method that returns one statement. The create statements use IF NOT EXISTS and
 * the drop statements IF EXISTS, so running either one twice does no harm. A full reset is a drop
 * followed by a create for each table.
 */
package com.mirilix.database;

public final class DatabaseSchema {
    /**
     * Only param has an AUTOINCREMENT primary key. The match and group tables declare no key at
     * all, so inserting the same match_id or grp_id twice leaves duplicate rows.
     */
    public static String createParamTableSql() {
        return "CREATE TABLE IF NOT EXISTS 'param' (" +
                "param_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "param_name  char(255) NOT NULL default '', " +
                "dev_serial  char(100) NOT NULL default '', " +
                "param_value text, " +
                "param_timestamp  int(13) NOT NULL default 0); ";
    }
    public static String dropParamTableSql() {
        return "DROP TABLE IF EXISTS 'param'; ";
    }

    public static String createMatchTableSql() {
        // The result and tip columns default to -1 to mark a score that is not set yet.
        // MatchPlayersTipFragment shows dashes instead of numbers when resultTeam1 is -1.
        return  "CREATE TABLE IF NOT EXISTS 'match' (" +
                "match_id int(11) NOT NULL DEFAULT '0', " +
                "match_date int(11) NOT NULL DEFAULT '0', " +
                "match_team_1 char(255) NOT NULL DEFAULT '', " +
                "match_team_2 char(255) NOT NULL DEFAULT '', " +
                "match_first_team int(1) NOT NULL DEFAULT '1', " +
                "match_result_team_1 int(2) NOT NULL DEFAULT '-1', " +
                "match_result_team_2 int(2) NOT NULL DEFAULT '-1', " +
                "match_tip_team_1 int(2) NOT NULL DEFAULT '-1', " +
                "match_tip_team_2 int(2) NOT NULL DEFAULT '-1', " +
                "match_tip_point int(4) NOT NULL DEFAULT '-1', " +
                "match_del  int(13) NOT NULL default 0 " +
                "); ";
    }
    public static String dropMatchTableSql() {
        return "DROP TABLE IF EXISTS 'match'; ";
    }

    public static String createGroupTableSql() {
        // The group table name is quoted like the others because group is an SQL keyword and
        // cannot appear bare as a table name.
        return "CREATE TABLE IF NOT EXISTS 'group' (" +
                "grp_id int(11) NOT NULL DEFAULT '0', " +
                "grp_name char(255) NOT NULL DEFAULT '', " +
                "grp_description text, " +
                "grp_subscribe_enabled int(1) NOT NULL DEFAULT '0', " +
                "grp_users int(11) NOT NULL DEFAULT '0', " +
                "grp_admin int(1) NOT NULL DEFAULT '0', " +
                "grp_del  int(13) NOT NULL default 0 " +
                "); ";
    }

    public static String dropGroupTableSql() {
        return "DROP TABLE IF EXISTS 'group'; ";
    }
}
