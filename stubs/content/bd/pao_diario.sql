-- Sample daily bread (Portuguese): served as /bd/pao_diario.zip, a zip holding pao_diario.mp3 (this table).
-- The id is the day of the year: days 1 to 5 are written here, and days 6 to 366 repeat them, so that every day of
-- the year has its entry.
CREATE TABLE pao_diario (id INTEGER PRIMARY KEY, fav TEXT, palavra TEXT, descricao TEXT);
INSERT INTO pao_diario VALUES (1, 'false', 'Um novo começo', 'No princípio, criou Deus os céus e a terra (Gênesis 1.1). Cada dia é uma página em branco nas mãos de Deus. Entregue a Ele os seus planos logo cedo. Quem trouxe a luz sobre as trevas pode trazer ordem ao seu dia.');
INSERT INTO pao_diario VALUES (2, 'false', 'Tempo de descansar', 'E descansou no sétimo dia de toda a sua obra (Gênesis 2.2). O descanso também faz parte da obra de Deus. Separe hoje um tempo para parar, agradecer e renovar as forças.');
INSERT INTO pao_diario VALUES (3, 'false', 'O bom pastor', 'O SENHOR é o meu pastor; nada me faltará (Salmos 23.1). Quem é guiado pelo Pastor não caminha sozinho. Em que área da sua vida você precisa confiar nessa direção hoje?');
INSERT INTO pao_diario VALUES (4, 'false', 'Nascer de novo', 'Aquele que não nascer de novo não pode ver o Reino de Deus (João 3.3). Nicodemos procurou Jesus de noite, cheio de perguntas. Leve também as suas perguntas a Ele; a resposta dele é vida nova.');
INSERT INTO pao_diario VALUES (5, 'false', 'O amor que permanece', 'A caridade é sofredora, é benigna (1 Coríntios 13.4). O amor verdadeiro se mostra na paciência do dia a dia. Escolha hoje uma pessoa a quem você possa servir com bondade.');
INSERT INTO pao_diario (id, fav, palavra, descricao)
WITH RECURSIVE dia(n) AS (SELECT 6 UNION ALL SELECT n + 1 FROM dia WHERE n < 366)
SELECT n, fav, palavra, descricao FROM dia JOIN pao_diario ON pao_diario.id = (n - 1) % 5 + 1;
