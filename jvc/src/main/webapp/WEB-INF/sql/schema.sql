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

-- issue 7: jvc_user/jvc_email (mail stored by SmtpServer), Taobao*/Word*Key (TaobaoSearch: products, rates, search keys, custom and stop words)
CREATE TABLE IF NOT EXISTS jvc_user (
  userid VARCHAR(50) NOT NULL PRIMARY KEY
);
CREATE TABLE IF NOT EXISTS jvc_email (
  EmailID VARCHAR(40) NOT NULL PRIMARY KEY,
  UserID VARCHAR(50) NOT NULL,
  Sender VARCHAR(255),
  Title VARCHAR(255),
  Content TEXT,
  ReceiveDateTime DATETIME,
  Readed INT NOT NULL DEFAULT 0,
  AttachFiles INT NOT NULL DEFAULT 0
);
CREATE TABLE IF NOT EXISTS TaobaoProductKey (
  searchKeyId INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  searchKey VARCHAR(100) NOT NULL,
  maxSales INT NOT NULL DEFAULT 0,
  searchDate DATE,
  searchRate TEXT,
  searchRateCount INT NOT NULL DEFAULT 0,
  searchMaxRateCount INT NOT NULL DEFAULT 0
);
CREATE TABLE IF NOT EXISTS TaobaoProduct (
  itemId VARCHAR(32) NOT NULL,
  searchKey VARCHAR(100) NOT NULL,
  sellerId VARCHAR(32),
  raw_title VARCHAR(255),
  nick VARCHAR(100),
  view_sales INT,
  lastTime DATETIME,
  rateDate DATE,
  PRIMARY KEY (itemId, searchKey)
);
CREATE TABLE IF NOT EXISTS TaobaoRate (
  id VARCHAR(64) NOT NULL PRIMARY KEY,
  itemId VARCHAR(32),
  sellerId VARCHAR(32),
  rateContent TEXT,
  auctionSku VARCHAR(255),
  rateDate DATETIME
);
CREATE TABLE IF NOT EXISTS TaobaoRateKey (
  searchKeyId INT NOT NULL,
  rateKey VARCHAR(100) NOT NULL,
  resuleCount INT,
  lastTime DATETIME,
  PRIMARY KEY (searchKeyId, rateKey)
);
CREATE TABLE IF NOT EXISTS WordNewKey (
  newKey VARCHAR(100) NOT NULL PRIMARY KEY
);
CREATE TABLE IF NOT EXISTS WordStopKey (
  stopKey VARCHAR(100) NOT NULL PRIMARY KEY
);
