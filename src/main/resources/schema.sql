-- The web interface's tables for the default LoginData.id 1234 (login.yml): Webinterface inserts
-- samples into 1234_tps and counts removed redstone clocks a day in 1234_redstone. It creates
-- 1234_ram itself.
CREATE TABLE IF NOT EXISTS `1234_tps` (`id` INT NOT NULL AUTO_INCREMENT, `millis` BIGINT NOT NULL, `tps` DOUBLE NOT NULL, PRIMARY KEY (`id`));
CREATE TABLE IF NOT EXISTS `1234_redstone` (`id` INT NOT NULL AUTO_INCREMENT, `millis` BIGINT NOT NULL, `redstone` INT NOT NULL, PRIMARY KEY (`id`));
