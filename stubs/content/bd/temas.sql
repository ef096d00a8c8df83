-- Sample verses by topic: served as /bd/temas.zip, a zip holding temas.mp3 (these tables).
-- tema.descricao names a topic string of values/strings.xml. versiculo_tema points only at verses the sample
-- translations hold; numero is one verse ('16'), a range ('4-7') or NULL (the whole chapter).
CREATE TABLE tema (id INTEGER PRIMARY KEY, descricao TEXT);
INSERT INTO tema VALUES (1, 'tema_amor');
INSERT INTO tema VALUES (2, 'tema_fe');
INSERT INTO tema VALUES (3, 'tema_esperanca');
INSERT INTO tema VALUES (4, 'tema_consolo');
INSERT INTO tema VALUES (5, 'tema_salvacao');
INSERT INTO tema VALUES (6, 'tema_paz');
CREATE TABLE versiculo_tema (id INTEGER PRIMARY KEY, id_tema INTEGER, id_livro INTEGER, capitulo INTEGER, numero TEXT);
-- amor: João 3:16, 1 Coríntios 13:4-7
INSERT INTO versiculo_tema VALUES (1, 1, 43, 3, '16');
INSERT INTO versiculo_tema VALUES (2, 1, 46, 13, '4-7');
-- fé: 1 Coríntios 13:2, João 3:16
INSERT INTO versiculo_tema VALUES (3, 2, 46, 13, '2');
INSERT INTO versiculo_tema VALUES (4, 2, 43, 3, '16');
-- esperança: 1 Coríntios 13:7, 13:13
INSERT INTO versiculo_tema VALUES (5, 3, 46, 13, '7');
INSERT INTO versiculo_tema VALUES (6, 3, 46, 13, '13');
-- consolo: Salmos 23:4, Salmos 23 (whole chapter)
INSERT INTO versiculo_tema VALUES (7, 4, 19, 23, '4');
INSERT INTO versiculo_tema VALUES (8, 4, 19, 23, NULL);
-- salvação: João 3:3, João 3:16-17
INSERT INTO versiculo_tema VALUES (9, 5, 43, 3, '3');
INSERT INTO versiculo_tema VALUES (10, 5, 43, 3, '16-17');
-- paz: Salmos 23:1-3
INSERT INTO versiculo_tema VALUES (11, 6, 19, 23, '1-3');
