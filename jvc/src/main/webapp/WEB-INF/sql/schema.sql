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

-- the report engine (ReportUtils, OptionsUtils), users/menus/web log (UserUtils), orders and payments (OrderUtils)
CREATE TABLE IF NOT EXISTS Jvc_Report (
  reportId VARCHAR(50) NOT NULL PRIMARY KEY,
  reportName VARCHAR(100) NOT NULL DEFAULT '',
  mainDataSource VARCHAR(50) NOT NULL DEFAULT ''
);
-- datasourceType: 0 query, 1 list "id,name|…", 2/5 store-filtered query, 3/4/7/11 per-row sub queries, 9 plain SQL, 10 class.method
CREATE TABLE IF NOT EXISTS Jvc_DataSource (
  datasourceId VARCHAR(50) NOT NULL PRIMARY KEY,
  reportId VARCHAR(50) NOT NULL DEFAULT '',
  datasourceType INT NOT NULL DEFAULT 0,
  datasourceSql TEXT,
  datasourceWhere VARCHAR(2000) NOT NULL DEFAULT '',
  datasourceGroup VARCHAR(500) NOT NULL DEFAULT '',
  datasourceOrder VARCHAR(500) NOT NULL DEFAULT '',
  dataSourceParams VARCHAR(500) NOT NULL DEFAULT '',
  orderId INT NOT NULL DEFAULT 0
);
CREATE TABLE IF NOT EXISTS Jvc_ReportColumn (
  columnId INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  reportId VARCHAR(50) NOT NULL,
  field VARCHAR(100) NOT NULL DEFAULT '',
  title VARCHAR(100) NOT NULL DEFAULT '',
  columnType VARCHAR(20) NOT NULL DEFAULT '',
  width INT NOT NULL DEFAULT 0,
  datasource VARCHAR(50) NOT NULL DEFAULT '',
  dataFormat VARCHAR(50) NOT NULL DEFAULT '',
  defaultValue VARCHAR(100) NOT NULL DEFAULT '',
  isSum INT NOT NULL DEFAULT 0
);
-- conditionType: input, date_in_time (f./f2. range), orderLetter, employee_month, values come as f.<conditionField>
CREATE TABLE IF NOT EXISTS Jvc_ReportCondition (
  conditionId INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  reportId VARCHAR(50) NOT NULL,
  conditionField VARCHAR(200) NOT NULL DEFAULT '',
  conditionType VARCHAR(20) NOT NULL DEFAULT '',
  conditionOperate VARCHAR(20) NOT NULL DEFAULT '',
  dataSource VARCHAR(200) NOT NULL DEFAULT ''
);
CREATE TABLE IF NOT EXISTS Jvc_FormField (
  formName VARCHAR(50) NOT NULL,
  fieldName VARCHAR(100) NOT NULL,
  fieldLable VARCHAR(100) NOT NULL DEFAULT '',
  component VARCHAR(30) NOT NULL DEFAULT '',
  datasource VARCHAR(50) NOT NULL DEFAULT '',
  params VARCHAR(100) NOT NULL DEFAULT '',
  fieldWidth INT NOT NULL DEFAULT 0,
  isRequired INT NOT NULL DEFAULT 0,
  isReadonly INT NOT NULL DEFAULT 0,
  isNotFld INT NOT NULL DEFAULT 0,
  orderId INT NOT NULL DEFAULT 0,
  PRIMARY KEY (formName, fieldName)
);
-- exports written by ReportUtils.getReportDataAsyn to AppPath/temp/<exportId>.xls
CREATE TABLE IF NOT EXISTS JVC_ReportExport (
  exportId VARCHAR(50) NOT NULL PRIMARY KEY,
  exportTime DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  status INT NOT NULL DEFAULT 0,
  message VARCHAR(200) NOT NULL DEFAULT '',
  timeconsume BIGINT NOT NULL DEFAULT 0
);
-- id, parent, name first: zTree's ShowAction reads a store row's first three columns by position
CREATE TABLE IF NOT EXISTS SE_Store (
  storeId VARCHAR(50) NOT NULL PRIMARY KEY,
  storePreviou VARCHAR(50) NOT NULL DEFAULT '',
  storeName VARCHAR(100) NOT NULL DEFAULT '',
  storeType INT NOT NULL DEFAULT 0,
  isEnabled INT NOT NULL DEFAULT 1
);
-- a table made by an earlier schema.sql had storePreviou last
ALTER TABLE SE_Store MODIFY storePreviou VARCHAR(50) NOT NULL DEFAULT '' AFTER storeId;
CREATE TABLE IF NOT EXISTS SM_OpcUser (
  userId VARCHAR(50) NOT NULL PRIMARY KEY,
  userName VARCHAR(100) NOT NULL DEFAULT ''
);
CREATE TABLE IF NOT EXISTS SM_UserRole (
  userId VARCHAR(50) NOT NULL,
  roleId INT NOT NULL,
  PRIMARY KEY (userId, roleId)
);
CREATE TABLE IF NOT EXISTS SM_Module (
  moduleId INT NOT NULL PRIMARY KEY,
  parentModuleId INT NOT NULL DEFAULT 0,
  moduleName VARCHAR(100) NOT NULL DEFAULT '',
  aliasName VARCHAR(100) NOT NULL DEFAULT '',
  moduleLink VARCHAR(300) NOT NULL DEFAULT '',
  fonticon VARCHAR(100) NOT NULL DEFAULT '',
  moduleOrder INT NOT NULL DEFAULT 0
);
CREATE TABLE IF NOT EXISTS SM_Privilege (
  roleId INT NOT NULL,
  moduleId INT NOT NULL,
  PRIMARY KEY (roleId, moduleId)
);
-- the user's stores (privileges): ztree.StoreFilterAction reads it, ztree.ConfigAction writes it
CREATE TABLE IF NOT EXISTS SM_UserStore (
  userId VARCHAR(50) NOT NULL,
  storeId VARCHAR(50) NOT NULL,
  PRIMARY KEY (userId, storeId)
);
CREATE TABLE IF NOT EXISTS SM_WebLog (
  logId BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  userId VARCHAR(50) NOT NULL,
  moduleId INT NOT NULL,
  operateTime DATETIME NOT NULL,
  logInfo VARCHAR(1000) NOT NULL DEFAULT '',
  operateResult INT NOT NULL DEFAULT 0,
  consumeTime BIGINT NOT NULL DEFAULT 0
);
-- orderId: 3rd letter the brand (M/Y), 4th the kind (C order, G change-up), saleId: 4th letter X
CREATE TABLE IF NOT EXISTS FI_Order (
  orderId VARCHAR(50) NOT NULL PRIMARY KEY,
  saleId VARCHAR(50) NOT NULL DEFAULT '',
  storeId VARCHAR(50) NOT NULL DEFAULT '',
  customerId VARCHAR(50) NOT NULL DEFAULT '',
  orderUserId1 VARCHAR(50) NOT NULL DEFAULT '',
  orderUserName1 VARCHAR(50) NOT NULL DEFAULT '',
  orderUserId2 VARCHAR(50) NOT NULL DEFAULT '',
  orderUserName2 VARCHAR(50) NOT NULL DEFAULT '',
  Designer VARCHAR(50) NOT NULL DEFAULT '',
  column1 VARCHAR(50) NOT NULL DEFAULT '',
  Column1Name VARCHAR(50) NOT NULL DEFAULT '',
  column2 VARCHAR(50) NOT NULL DEFAULT '',
  Column2Name VARCHAR(50) NOT NULL DEFAULT '',
  ReferralPersonName VARCHAR(50) NOT NULL DEFAULT '',
  OrderDate DATE,
  SaleDate DATE,
  BalanceDate DATE,
  UnsubscribeTime DATETIME,
  OrderStatus INT NOT NULL DEFAULT 0,
  isOpenOrder INT NOT NULL DEFAULT 0,
  isOpenSale INT NOT NULL DEFAULT 0,
  isBalance INT NOT NULL DEFAULT 0,
  IsSubmitFactory INT NOT NULL DEFAULT 0,
  IsAppraisalPrice INT NOT NULL DEFAULT 0,
  IsUnsubscribe INT NOT NULL DEFAULT 0,
  IsBigHouseUnsubscribe INT NOT NULL DEFAULT 0,
  IsBigHouseSameOrderUser INT NOT NULL DEFAULT 0,
  BigHouseOrderId VARCHAR(50) NOT NULL DEFAULT '',
  BigHouseSaleId VARCHAR(50) NOT NULL DEFAULT '',
  OriginalPrice DECIMAL(12,2) NOT NULL DEFAULT 0,
  DiscountAmount DECIMAL(12,2) NOT NULL DEFAULT 0,
  SpecialCost DECIMAL(12,2) NOT NULL DEFAULT 0,
  Receivables DECIMAL(12,2) NOT NULL DEFAULT 0,
  BargainPrice DECIMAL(12,2) NOT NULL DEFAULT 0,
  RegularPrice DECIMAL(12,2) NOT NULL DEFAULT 0,
  HighEndAmount DECIMAL(12,2) NOT NULL DEFAULT 0,
  PartnerReturns DECIMAL(12,2) NOT NULL DEFAULT 0,
  remark VARCHAR(500) NOT NULL DEFAULT '',
  saleRemark VARCHAR(500) NOT NULL DEFAULT '',
  appraisalPriceRemark VARCHAR(500) NOT NULL DEFAULT '',
  balanceRemark VARCHAR(500) NOT NULL DEFAULT ''
);
-- OrderId: the order or change-up paid, oldOrderId: its FI_Order, no storeId here (joined with FI_Order)
CREATE TABLE IF NOT EXISTS FI_Payment (
  PayId VARCHAR(60) NOT NULL PRIMARY KEY,
  OrderId VARCHAR(50) NOT NULL DEFAULT '',
  oldOrderId VARCHAR(50) NOT NULL DEFAULT '',
  PayDate DATE,
  Amount DECIMAL(12,2) NOT NULL DEFAULT 0,
  PaymentWayId VARCHAR(50) NOT NULL DEFAULT '',
  PaymentWayName VARCHAR(50) NOT NULL DEFAULT '',
  PaymentRemark VARCHAR(500) NOT NULL DEFAULT '',
  payStoreId VARCHAR(50) NOT NULL DEFAULT '',
  orderStoreId VARCHAR(50),
  payUserId VARCHAR(50) NOT NULL DEFAULT '',
  payDesigner VARCHAR(50) NOT NULL DEFAULT '',
  payDesignerStoreId VARCHAR(50) NOT NULL DEFAULT '',
  PayCardId VARCHAR(50) NOT NULL DEFAULT '',
  ReceiptNo VARCHAR(50) NOT NULL DEFAULT '',
  isChangeUp INT NOT NULL DEFAULT 0,
  isPaymentChecked INT NOT NULL DEFAULT 0,
  IsClosed INT NOT NULL DEFAULT 0,
  IsFinancialBalance INT NOT NULL DEFAULT 0,
  CreateUserId VARCHAR(50) NOT NULL DEFAULT '',
  CreateTime DATETIME,
  UpdateUserId VARCHAR(50) NOT NULL DEFAULT '',
  UpdateTime DATETIME
);
CREATE TABLE IF NOT EXISTS FI_PaymentWay (
  paymentWayId VARCHAR(50) NOT NULL PRIMARY KEY,
  PaymentWayName VARCHAR(50) NOT NULL,
  isHide INT NOT NULL DEFAULT 0
);
CREATE TABLE IF NOT EXISTS FI_PaymentWayStore (
  paymentWayId VARCHAR(50) NOT NULL,
  storeId VARCHAR(50) NOT NULL,
  PRIMARY KEY (paymentWayId, storeId)
);
CREATE TABLE IF NOT EXISTS FI_Refund (
  RefundId VARCHAR(50) NOT NULL PRIMARY KEY,
  OrderId VARCHAR(50) NOT NULL DEFAULT '',
  StoreId VARCHAR(50) NOT NULL DEFAULT '',
  RefundReasonName VARCHAR(50) NOT NULL DEFAULT '',
  RefundStatus INT NOT NULL DEFAULT 0,
  RefundDate DATE,
  RefundAmount DECIMAL(12,2) NOT NULL DEFAULT 0,
  RefundBargainPrice DECIMAL(12,2) NOT NULL DEFAULT 0,
  RefundRegularPrice DECIMAL(12,2) NOT NULL DEFAULT 0,
  RefundHighEndAmount DECIMAL(12,2) NOT NULL DEFAULT 0,
  WriteDownAmount DECIMAL(12,2) NOT NULL DEFAULT 0,
  WriteDownDate DATE,
  toOtherOrderId VARCHAR(50) NOT NULL DEFAULT '',
  sureTime DATETIME,
  payUserId VARCHAR(50) NOT NULL DEFAULT '',
  CreateUserId VARCHAR(50) NOT NULL DEFAULT '',
  UpdateUserId VARCHAR(50) NOT NULL DEFAULT ''
);
CREATE TABLE IF NOT EXISTS FI_ChangeUp (
  ChangeUpNo VARCHAR(50) NOT NULL PRIMARY KEY,
  OrderId VARCHAR(50) NOT NULL DEFAULT '',
  storeId VARCHAR(50) NOT NULL DEFAULT '',
  isChangeUpLock INT NOT NULL DEFAULT 0
);
CREATE TABLE IF NOT EXISTS FI_OrderLog (
  logId INT NOT NULL PRIMARY KEY,
  orderId VARCHAR(50) NOT NULL DEFAULT '',
  userId VARCHAR(50) NOT NULL DEFAULT '',
  moduleName VARCHAR(100) NOT NULL DEFAULT '',
  remark VARCHAR(1000) NOT NULL DEFAULT '',
  CreateTime DATETIME
);
CREATE TABLE IF NOT EXISTS FI_OrderGift (
  orderId VARCHAR(50) NOT NULL,
  giftName VARCHAR(100) NOT NULL DEFAULT '',
  giftSpec VARCHAR(100) NOT NULL DEFAULT '',
  giftQuantity INT NOT NULL DEFAULT 0,
  giftHanderOutWay VARCHAR(50) NOT NULL DEFAULT ''
);
CREATE TABLE IF NOT EXISTS FI_Customer (
  customerId VARCHAR(50) NOT NULL PRIMARY KEY,
  cityName VARCHAR(50) NOT NULL DEFAULT '',
  areaName VARCHAR(50) NOT NULL DEFAULT '',
  CustomerAddress VARCHAR(200) NOT NULL DEFAULT ''
);
CREATE TABLE IF NOT EXISTS FI_Post (
  postId VARCHAR(50) NOT NULL PRIMARY KEY,
  postName VARCHAR(50) NOT NULL DEFAULT ''
);
CREATE TABLE IF NOT EXISTS FI_Employee (
  EmployeeId VARCHAR(50) NOT NULL PRIMARY KEY,
  EmployeeName VARCHAR(50) NOT NULL DEFAULT '',
  storeId VARCHAR(50) NOT NULL DEFAULT '',
  postId VARCHAR(50) NOT NULL DEFAULT '',
  HireDate DATE,
  isLeaved INT NOT NULL DEFAULT 0,
  LeaveDate DATE
);
CREATE TABLE IF NOT EXISTS FI_TimeSheet (
  EmployeeId VARCHAR(50) NOT NULL,
  CheckMonth VARCHAR(7) NOT NULL,
  DutyCount INT NOT NULL DEFAULT 0,
  LeaveCount INT NOT NULL DEFAULT 0,
  PRIMARY KEY (EmployeeId, CheckMonth)
);
CREATE TABLE IF NOT EXISTS FI_Column (
  columnId VARCHAR(50) NOT NULL PRIMARY KEY,
  columnHeader VARCHAR(50) NOT NULL DEFAULT '',
  columnBeginDate DATE,
  isColumnFire INT NOT NULL DEFAULT 0,
  columnEndDate DATE
);
CREATE TABLE IF NOT EXISTS FI_ColumnMember (
  columnId VARCHAR(50) NOT NULL,
  memberId VARCHAR(50) NOT NULL,
  joinDate DATE,
  isMemberLeave INT NOT NULL DEFAULT 0,
  leaveDate DATE,
  PRIMARY KEY (columnId, memberId)
);
CREATE TABLE IF NOT EXISTS FI_CashCoupon (
  CouponId VARCHAR(50) NOT NULL PRIMARY KEY,
  OrderId VARCHAR(50) NOT NULL DEFAULT '',
  CouponAmount DECIMAL(12,2) NOT NULL DEFAULT 0,
  CouponAmountUsed DECIMAL(12,2) NOT NULL DEFAULT 0,
  ExpiryDate DATE
);
CREATE TABLE IF NOT EXISTS FI_CashCouponLog (
  payId VARCHAR(60) NOT NULL,
  CouponId VARCHAR(50) NOT NULL,
  OrderId VARCHAR(50) NOT NULL DEFAULT '',
  CustomerId VARCHAR(50) NOT NULL DEFAULT '',
  StoreId VARCHAR(50) NOT NULL DEFAULT '',
  CouponAmountUsed DECIMAL(12,2) NOT NULL DEFAULT 0,
  CreateUserId VARCHAR(50) NOT NULL DEFAULT '',
  CreateTime DATETIME
);
CREATE TABLE IF NOT EXISTS FI_ValueAddedCard (
  cardId VARCHAR(50) NOT NULL PRIMARY KEY,
  WardrobeAmount DECIMAL(12,2) NOT NULL DEFAULT 0,
  WardrobeAmountUsed DECIMAL(12,2) NOT NULL DEFAULT 0,
  KitchenCabinetAmount DECIMAL(12,2) NOT NULL DEFAULT 0,
  KitchenCabinetAmountUsed DECIMAL(12,2) NOT NULL DEFAULT 0
);
CREATE TABLE IF NOT EXISTS FI_ValueAddedCardLog (
  payId VARCHAR(60) NOT NULL,
  CardId VARCHAR(50) NOT NULL,
  OrderId VARCHAR(50) NOT NULL DEFAULT '',
  CustomerId VARCHAR(50) NOT NULL DEFAULT '',
  StoreId VARCHAR(50) NOT NULL DEFAULT '',
  WardrobeAmountUsed DECIMAL(12,2) NOT NULL DEFAULT 0,
  KitchenCabinetAmountUsed DECIMAL(12,2) NOT NULL DEFAULT 0,
  CreateUserId VARCHAR(50) NOT NULL DEFAULT '',
  CreateTime DATETIME
);
CREATE TABLE IF NOT EXISTS FI_UnionBill (
  unionBillId VARCHAR(50) NOT NULL PRIMARY KEY,
  unionBillAmount DECIMAL(12,2) NOT NULL DEFAULT 0,
  unionBillAmountUsed DECIMAL(12,2) NOT NULL DEFAULT 0
);
CREATE TABLE IF NOT EXISTS FI_UnionBillLog (
  payId VARCHAR(60) NOT NULL,
  unionBillId VARCHAR(50) NOT NULL,
  OrderId VARCHAR(50) NOT NULL DEFAULT '',
  CustomerId VARCHAR(50) NOT NULL DEFAULT '',
  StoreId VARCHAR(50) NOT NULL DEFAULT '',
  unionBillAmountUsed DECIMAL(12,2) NOT NULL DEFAULT 0,
  CreateUserId VARCHAR(50) NOT NULL DEFAULT '',
  CreateTime DATETIME
);

-- jvc_user/jvc_email (mail stored by SmtpServer), Taobao*/Word*Key (TaobaoSearch: products, rates, search keys, custom and stop words)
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
