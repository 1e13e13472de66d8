cd "$(dirname "$0")" && rm -f ../res/raw/xiaozikafei && sqlite3 ../res/raw/xiaozikafei < xiaozikafei.sql
