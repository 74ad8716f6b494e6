/*
 * Holds the database file name and version, plus the SQL that DbHelper runs to drop and create the
 * push table. That table has an autoincrement id, an integer time and a text message_id.
 */
package unnamed

/**
 * 数据库配置表
 */
internal object DbConfig {
    var DZDB_NAME = "dzcx.db"
        private set
    var DZDB_VERSION = 1
        private set
    var PUSH_DATA_TABLE_NAME = "t_p"
        private set
    var SQL_DROP_PUSH_TABLE = "drop table if exists $PUSH_DATA_TABLE_NAME"
        private set
    var SQL_TABLE_PUSH_CREATE = "CREATE TABLE $PUSH_DATA_TABLE_NAME (\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"time\" INTEGER,\"message_id\" TEXT);"
        private set
}
