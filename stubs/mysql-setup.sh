#!/usr/bin/env bash
# Stand-in for the web interface's database host (stubs/): on the local MariaDB, creates the
# database and the user that de.dorrano.stuff.MySQL names, then the schema. Run as root.
set -e
cd "$(dirname "$0")/.."
mysql -uroot <<'SQL'
CREATE DATABASE IF NOT EXISTS exampledb;
CREATE USER IF NOT EXISTS 'exampleuser'@'localhost' IDENTIFIED BY 'YOUR_PASSWORD';
CREATE USER IF NOT EXISTS 'exampleuser'@'%' IDENTIFIED BY 'YOUR_PASSWORD';
GRANT ALL ON exampledb.* TO 'exampleuser'@'localhost';
GRANT ALL ON exampledb.* TO 'exampleuser'@'%';
SQL
mysql -uroot exampledb < src/main/resources/schema.sql
