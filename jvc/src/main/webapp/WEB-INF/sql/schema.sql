-- Tables the jvc framework needs, in MySQL/MariaDB. Safe to run again.
-- mysql -h127.0.0.1 -uroot test < jvc/src/main/webapp/WEB-INF/sql/schema.sql

-- serial numbers per table (DBUtils.getSerialNo / RecordSetUtils; names set by jvc.db.aotonum.*)
CREATE TABLE IF NOT EXISTS SerialNumber (
  tablename VARCHAR(100) NOT NULL PRIMARY KEY,
  SerialNumber INT NOT NULL DEFAULT 0
);

-- rows of the example page pages/demo/list.page
CREATE TABLE IF NOT EXISTS jvc_demo (
  id INT NOT NULL PRIMARY KEY,
  name VARCHAR(50) NOT NULL,
  price DECIMAL(10,2) NOT NULL
);
INSERT IGNORE INTO jvc_demo (id, name, price) VALUES (1, 'apple', 3.50), (2, 'banana', 1.20), (3, 'cherry', 12.00);

-- issue 5: the user's stores (privileges) that ztree.StoreFilterAction reads and ztree.ConfigAction writes
CREATE TABLE IF NOT EXISTS SM_UserStore (
  userId VARCHAR(50) NOT NULL,
  storeId INT NOT NULL,
  PRIMARY KEY (userId, storeId)
);
