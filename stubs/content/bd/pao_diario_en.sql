-- Sample daily bread (English): served as /bd/pao_diario_en.zip, a zip holding pao_diario_en.mp3 (this table).
-- The id is the day of the year: days 1 to 5 are written here, and days 6 to 366 repeat them, so that every day of
-- the year has its entry.
CREATE TABLE pao_diario (id INTEGER PRIMARY KEY, fav TEXT, palavra TEXT, descricao TEXT);
INSERT INTO pao_diario VALUES (1, 'false', 'A new beginning', 'In the beginning God created the heaven and the earth (Genesis 1.1). Each day is a blank page in the hands of God. Give him your plans early. He who brought light over the darkness can bring order to your day.');
INSERT INTO pao_diario VALUES (2, 'false', 'Time to rest', 'And he rested on the seventh day from all his work (Genesis 2.2). Rest is also part of the work of God. Set apart some time today to stop, give thanks and renew your strength.');
INSERT INTO pao_diario VALUES (3, 'false', 'The good shepherd', 'The LORD is my shepherd; I shall not want (Psalms 23.1). Whoever is led by the Shepherd does not walk alone. In what part of your life do you need to trust his guidance today?');
INSERT INTO pao_diario VALUES (4, 'false', 'Born again', 'Except a man be born again, he cannot see the kingdom of God (John 3.3). Nicodemus came to Jesus by night, full of questions. Bring your questions to him too; his answer is new life.');
INSERT INTO pao_diario VALUES (5, 'false', 'The love that abides', 'Charity suffereth long, and is kind (1 Corinthians 13.4). True love shows itself in everyday patience. Choose one person today whom you can serve with kindness.');
INSERT INTO pao_diario (id, fav, palavra, descricao)
WITH RECURSIVE dia(n) AS (SELECT 6 UNION ALL SELECT n + 1 FROM dia WHERE n < 366)
SELECT n, fav, palavra, descricao FROM dia JOIN pao_diario ON pao_diario.id = (n - 1) % 5 + 1;
